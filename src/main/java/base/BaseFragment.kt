/*
 * Base for screens. It inflates layoutId, lets BaseActivity ask whether the screen consumed back,
 * and offers a router exit and a toolbar up arrow. Subclasses only have to supply layoutId.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gartebex.App
import androidx.appcompat.widget.Toolbar
import moxy.MvpAppCompatFragment

/**
 * Screen base: inflates layoutId; onBackPressed returns true when the screen handled back itself;
 * leave goes back through the app's router.
 */
abstract class BaseFragment : MvpAppCompatFragment() {

    abstract val layoutId: Int

    /**
     * attachToRoot is false because the FragmentManager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    /**
     * The default false makes BaseActivity exit through the router; override it and return true to
     * keep the screen.
     */
    open fun onBackPressed(): Boolean = false

    /** Leaves this screen through the app's router. */
    fun leave() = (requireActivity().application as App).router.exit()

    /** Gives the toolbar an up arrow that calls [onBack]. */
    fun setupToolbar(toolbar: Toolbar, onBack: () -> Unit) {
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        // The click calls onBack rather than leave, so the caller decides what up does.
        toolbar.setNavigationOnClickListener { onBack() }
    }
}
