/*
 * Renders one category as a tappable chip: the constructor inflates the layout and wires the
 * click, and setCategory binds the title, the icon and the selected or unselected colours. Both
 * the click and the colouring compare the bound card's id with the current category read from the
 * app component's categoriesProvider. The look therefore reflects the selection only as of the
 * last setCategory call.
 */
package com.cynelix.phone_wallpapers.controls

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelix.core.dagger.CategoryCard
import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.models.CategoryItem
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.getResColor
import com.cynelix.phone_wallpapers.single.mapCategoryIcon

class CategoryItemView : LinearLayout {

    /**
     * Null until setCategory runs, so taps before binding do nothing.
     */
    private var category: CategoryCard? = null

    /**
     * Read anew from the provider on every access, never cached here.
     */
    private val currentCategory: CategoryItem?
        get() = getAppComponent().categoriesProvider.currentCategory

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.category_view, this)

        this.setOnClickListener {
            category?.let { category ->
                if (currentCategory?.id != category.id) {
                    getAppComponent().categoriesProvider.requestCategoryChange(category.id)
                }
            }
        }

        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // setMargins takes pixels, so these are 8 px, not dp.
        params.setMargins(8, 8, 8, 8)
        this.layoutParams = params
    }

    fun setCategory(category: CategoryCard) {
        this.category = category

        val titleView = findViewById<TextView>(R.id.categoryTitle)
        titleView?.text = category.name
        val imageView = findViewById<ImageView>(R.id.categoryImg)
        imageView?.setImageResource(mapCategoryIcon(category.id))

        if (currentCategory?.id == category.id) {
            setBackgroundResource(R.drawable.category_backgound_selected)
            imageView?.setColorFilter(getResColor(context, R.color.categoryIconLight))
            titleView?.setTextColor(getResColor(context, R.color.categoryIconLight))
        } else {
            setBackgroundResource(R.drawable.category_backgound)
            imageView?.setColorFilter(getResColor(context, R.color.categoryIconDark))
            titleView?.setTextColor(getResColor(context, R.color.categoryIconDark))
        }
    }

}
