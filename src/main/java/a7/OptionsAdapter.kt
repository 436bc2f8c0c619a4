/*
 * Binds a fixed list of payment options to reused checkbox rows and reports each toggle through a
 * callback. Because rows are recycled, binding resets every checkbox property before attaching a
 * new listener.
 */
package a7

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import by.bertel.taxi2266.client.R
import i5.PaymentOption

/** One checkbox row per option; each change goes to [onChecked] with the option's id. */
class OptionsAdapter(
    private val options: List<PaymentOption>,
    private val sign: String,
    private val onChecked: (Long, Boolean) -> Unit
) : RecyclerView.Adapter<OptionsAdapter.ViewHolder>() {

    class ViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    /**
     * The root of the item layout must be a CheckBox, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        with(holder.checkBox) {
            // Detached first so that setting isChecked on a recycled row does not fire the
            // previous row's callback with a stale option id.
            setOnCheckedChangeListener(null)
            text = option.name
            contentDescription = sign
            isChecked = option.isChecked
            // A disabled row still shows its checked state but cannot be toggled by the user.
            isEnabled = option.isActive()
            setOnCheckedChangeListener { _, checked -> onChecked(option.id, checked) }
        }
    }

    override fun getItemCount() = options.size
}
