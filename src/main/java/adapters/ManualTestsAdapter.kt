package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.features.diagnosticstool.model.ManualTest
import ui.binding.NavigationButtonBinding

/**
 * Lists the manual test groups, each as a navigation button with its label, description and
 * icon; tapping a row passes that row's ManualTest to onItemClick.
 */
class ManualTestsAdapter(
    private val onItemClick: (ManualTest) -> Unit,
) : ListAdapter<ManualTest, ManualTestsAdapter.ManualTestViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualTestViewHolder =
        ManualTestViewHolder(
            NavigationButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ManualTestViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding.root) {
            title.setText(item.type.label)
            subTitle.setText(item.type.description)
            icon.setImageResource(item.type.icon)
            setOnClickListener { onItemClick(item) }
        }
    }

    class ManualTestViewHolder(
        internal val binding: NavigationButtonBinding
    ) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ManualTest>() {
            override fun areItemsTheSame(oldItem: ManualTest, newItem: ManualTest) = oldItem.type == newItem.type
            override fun areContentsTheSame(oldItem: ManualTest, newItem: ManualTest) = oldItem == newItem
        }
    }
}
