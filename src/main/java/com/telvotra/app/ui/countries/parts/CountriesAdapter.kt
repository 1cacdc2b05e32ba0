/*
 * Binds countries to rows that show the flag, latinName and "+code". A letter header appears above
 * a row whenever that row's uppercase first letter differs from the previous row's.
 */
package com.telvotra.app.ui.countries.parts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airg.android.Country
import com.telvotra.app.R
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.inflate
import com.telvotra.app.utils.visible

/**
 * data is the caller's list. The caller changes it and then calls the notify methods.
 */
class CountriesAdapter(val data: ArrayList<Country>,
                       val context: Context) : RecyclerView.Adapter<CountriesAdapter.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder { return ViewHolder(parent.inflate(R.layout.item_country, false)) }

	override fun getItemCount(): Int { return data.size }

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = data[position]

		// The header is hidden first because holders are recycled, so a header left visible from
		// an earlier row would otherwise remain.
		holder.tvLetter?.gone()
		holder.tvLetter?.text = item.latinName?.take(1)?.toUpperCase()

		if(position == 0)
			holder.tvLetter?.visible()
		else {
			// For example, "Algeria" after "Albania" keeps the header hidden, while "Bahamas"
			// after "Azerbaijan" shows "B".
			if(data[position - 1].latinName?.take(1)?.toUpperCase() != data[position].latinName?.take(1)?.toUpperCase())
				holder.tvLetter?.visible()
		}

		// item.flag is used as a drawable resource id.
		holder.ivFlag.setImageDrawable(ContextCompat.getDrawable(context, item.flag))
		holder.tvCountryName.text = item.latinName
		holder.tvCountryCode.text = "+${item.code}"
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var tvLetter: TextView? = itemView.findViewById(R.id.tvLetter)//gone

		var ivFlag: AppCompatImageView = itemView.findViewById(R.id.ivFlag)
		var tvCountryName: TextView = itemView.findViewById(R.id.tvCountryName)
		var tvCountryCode: TextView = itemView.findViewById(R.id.tvCountryCode)
	}
}
