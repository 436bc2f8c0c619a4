package com.gartebex.ui.scanQrCode

import androidx.appcompat.app.AppCompatActivity

/**
 * Scans a bonus card's QR code with the camera; no camera is here, so it only starts and answers
 * RESULT_CANCELED when left.
 */
class ScanQrCodeActivity : AppCompatActivity()
