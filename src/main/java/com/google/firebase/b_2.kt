package com.google.firebase

import model.Address

/** Bus event: the departure address was picked on the map (an app-own event under a mangled name). */
class b_2(val address: Address)
