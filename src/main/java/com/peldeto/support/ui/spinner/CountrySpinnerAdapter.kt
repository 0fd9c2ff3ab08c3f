/*
 * Feeds a fixed list of countries into a Spinner, showing each country's name in one layout for
 * the closed spinner and in another for the open drop-down. Item ids are simply positions, and
 * every row uses a single view type.
 */
package com.peldeto.support.ui.spinner

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.peldeto.support.R
import com.peldeto.support.features.warranty.model.Country

class CountrySpinnerAdapter(context: Context, private val countries : List<Country>) : SpinnerAdapter {
    private val inflater = LayoutInflater.from(context)
    override fun registerDataSetObserver(observer: DataSetObserver?) {
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
    }

    // Falls back to the first entry when the code is not in the list.
    fun findPositionByCode(code: String): Int {
        // A match at index 3 returns 3. A missing code gives -1, which the takeIf rejects, so 0
        // comes back, as it also does for a match at index 0.
        return countries.indexOfFirst { it.code == code }.takeIf { it > 0 } ?: 0
    }

    override fun getCount(): Int {
        return countries.size
    }

    override fun getItem(position: Int): Any? {
        return countries[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The layout's root must be a TextView or the cast below throws, and a fresh view is
        // inflated on every call.
        val view = inflater.inflate(R.layout.partial_spinner_top, null)
        (view as TextView).text = countries[position].name
        return view
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEmpty(): Boolean {
        return countries.isEmpty()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled drop-down rows are reused and only get their text replaced.
        val view = convertView ?: inflater.inflate(R.layout.partial_spinner_item, null)
        (view as TextView).text = countries[position].name
        return view
    }
}
