package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import moxy.MvpAppCompatFragment

/**
 * Screen base: inflates layoutId; onBackPressed returns true when the screen handled back itself.
 */
abstract class BaseFragment : MvpAppCompatFragment() {

    abstract val layoutId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    open fun onBackPressed(): Boolean = false
}
