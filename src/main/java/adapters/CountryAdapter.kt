/*
 * Binds each list item to a row_country row, taking its flag and name through the two lambdas
 * given to FlagRowAdapter. The two subclasses only fix those lambdas for the CountryItem types of
 * the two country list screens. Rows may be recycled through convertView, so getView sets both
 * views on every call rather than only when a row is inflated.
 */
package adapters

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.etb.voicetranslator.translateapp.speechtotext.translator.R
import com.example.ftc.translator.activities.CountryListActivity
import com.example.ftc.translator.activities.CountryListActivity1

/**
 * List rows with a flag and a name, in the order of the given list.
 */
open class FlagRowAdapter<T>(
    activity: Activity,
    items: List<T>,
    private val flag: (T) -> Drawable,
    private val name: (T) -> String,
) : ArrayAdapter<T>(activity, R.layout.row_country, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflating against parent with attachToRoot false gives the row the list's layout params
        // without adding it to the parent, since the list adds the row itself.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_country, parent, false)
        val item = getItem(position)!!
        row.findViewById<ImageView>(R.id.flag).setImageDrawable(flag(item))
        row.findViewById<TextView>(R.id.name).text = name(item)
        return row
    }
}

/**
 * Both subclasses read flag and name straight off the item; they differ only in which screen's
 * CountryItem they accept.
 */
class CountryAdapter(activity: Activity, countries: List<CountryListActivity.CountryItem>) :
    FlagRowAdapter<CountryListActivity.CountryItem>(activity, countries, { it.flag }, { it.name })

class CountryAdapter1(activity: Activity, countries: List<CountryListActivity1.CountryItem>) :
    FlagRowAdapter<CountryListActivity1.CountryItem>(activity, countries, { it.flag }, { it.name })
