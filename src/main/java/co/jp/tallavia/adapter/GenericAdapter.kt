/*
 * Shows any list through one data-binding row layout. setData replaces the whole list and redraws
 * every row, each row receives its item as the binding variable item, and a tap is reported to the
 * one registered listener with the row's position.
 */
package co.jp.tallavia.adapter

import android.view.*
import androidx.databinding.*
import androidx.recyclerview.widget.RecyclerView
import co.jp.tallavia.BR
import co.jp.tallavia.utils.custom.OnItemClickListener

class GenericAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<GenericAdapter.ViewHolder>() {
    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private var items = listOf<T>()
    private var onItemClick: OnItemClickListener? = null

    fun setData(data: List<T>?) {
        // Null clears the list to empty.
        items = data.orEmpty()
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    fun addOnItemClick(listener: OnItemClickListener) {
        onItemClick = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.setVariable(BR.item, items[position])
        holder.binding.executePendingBindings()
        // The position is read at tap time, so it stays correct after rows move; it is
        // RecyclerView.NO_POSITION (-1) if the row has already left the adapter.
        holder.itemView.setOnClickListener { onItemClick?.onItemClick(it, holder.bindingAdapterPosition) }
    }
}
