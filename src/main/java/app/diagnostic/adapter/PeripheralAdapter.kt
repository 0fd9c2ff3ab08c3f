/*
 * Lists Peripheral entries in a RecyclerView, showing each peripheral type's title as the row
 * subtitle and its test outcome as the row title, with a tinted icon. setItems replaces the
 * adapter's own copy of the entries and redraws all rows. Each bind picks the row's state from the
 * test result and routes clicks on the row to the constructor's callback.
 */
package app.diagnostic.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.R
import ui.binding.ConstraintItemBinding

class PeripheralAdapter(
        private val onItemClick: (Peripheral) -> Unit,
    ) : RecyclerView.Adapter<PeripheralAdapter.PeripheralViewHolder>() {

    /**
     * Only setItems fills this list; it holds references to the given elements, not the caller's
     * list object.
     */
    private val items = mutableListOf<Peripheral>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeripheralViewHolder {
        return PeripheralViewHolder(
            ConstraintItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Shows the title of the [Peripheral] at [position] and the state of its test result.
     */
    override fun onBindViewHolder(holder: PeripheralViewHolder, position: Int) {
        val item = items[position]
        with(holder) {
            binding.subtitle.setText(item.type.title)

            // Reassigned on each bind, so a reused holder passes its current Peripheral to
            // onItemClick.
            binding.layout.setOnClickListener {
                onItemClick.invoke(item)
            }

            val context = itemView.context

            val testResult = item.testResult
            if (testResult != null) {
                // Each branch, and the null case below, sets visibility, tint and title, so a
                // recycled row shows no state from its previous item. FAIL here always reads fail,
                // with no exception for any type.
                when(testResult.result) {
                    TestResult.Result.PASS -> {
                        binding.icon.isVisible = true
                        binding.icon.setImageResource(R.drawable.ic_baseline_check_24)
                        binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_translucent_green))
                        binding.title.setText(R.string.pass)
                    }
                    TestResult.Result.FAIL -> {
                        binding.icon.isVisible = true
                        binding.icon.setImageResource(R.drawable.ic_baseline_cloud_upload_24)
                        binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fail))
                        binding.title.setText(R.string.fail)
                    }
                    TestResult.Result.NOT_APPLICABLE -> {
                        // isInvisible keeps the icon's layout space, so the row does not shift
                        // between results; the previous image is left set but not shown.
                        binding.icon.isInvisible = true
                        binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
                        binding.title.setText(R.string.not_applicable)
                    }
                    TestResult.Result.UNTESTED -> {
                        binding.icon.isInvisible = true
                        binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
                        binding.title.setText(R.string.untested)
                    }
                    else -> {
                        binding.icon.isVisible = true
                        binding.icon.setImageResource(R.drawable.ic_baseline_info_24)
                        binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
                        binding.title.setText(R.string.unknown)
                    }
                }
            } else {
                binding.icon.isVisible = true
                binding.icon.setImageResource(R.drawable.ic_baseline_info_24)
                binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
                binding.title.setText(R.string.unknown)
            }
        }
    }

    /**
     * Call this method to update the list of items being displayed.
     *
     * @param list The list of data to update the adapter with
     */
    fun setItems(list: List<Peripheral>) {
        // Clearing first means the list is replaced, not appended to. notifyDataSetChanged then
        // rebinds every visible row, since no finer change is reported.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class PeripheralViewHolder(
        internal val binding: ConstraintItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
