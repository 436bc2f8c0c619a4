package com.gartebex.ui.main.fail

import androidx.fragment.app.Fragment

/** Shown when a request of a screen failed; its FailScreenData comes under "failScreenData". */
class FailFragment : Fragment()
