/*
 * Drives a RecyclerView in one of two fixed modes picked by constructor: mode 1 shows a flat list
 * of SelectableItem filter chips, and mode 0 shows a mixed list of family and product cards from
 * `familyItems`. getItemViewType, onCreateViewHolder and onBindViewHolder must agree: in mode 0,
 * type 0 builds and binds a PlanCardViewHolder and any other type a ProductCardViewHolder. View
 * holders are built by looking up each required child view in turn and throwing
 * NullPointerException naming the first one absent. Clicks are passed on through ItemClickListener
 * or ActionClickListener objects attached during each bind.
 */
package com.mb.android.provisioning

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.mb.android.R
import com.google.android.material.card.MaterialCardView
import com.mb.android.devices.ActionClickListener
import com.mb.android.recipes.ItemClickListener
import com.mb.android.recipes.ProvisioningItemViewHolder
import com.mb.android.recipes.SelectableItem
import com.mb.domain.entities.products.ProductStatus
import com.mb.android.databinding.FamilyItemBinding
import com.mb.android.databinding.ProductItemBinding

class ProductListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 1 for the filter list and 0 for the family and product list; set once by the chosen
     * constructor and checked in every override.
     */
    val mode: Int

    /**
     * Exactly one of `callback` and `familyCallback` is non-null, matching the mode; the family
     * cards reach `familyCallback` through their holder's adapter reference.
     */
    val callback: ((SelectableItem) -> Unit)?
    val familyCallback: ((FamilyListItem) -> Unit)?
    val  items: MutableList<SelectableItem>
    /**
     * Starts empty in both modes and the adapter never fills it; in mode 0 callers add entries
     * through this public list and must notify the adapter themselves.
     */
    val familyItems: ArrayList<FamilyListItem>


    /**
     * Clears `selected` on every item whose `enabled` is false, leaves the rest untouched, then
     * redraws all rows.
     */
    fun resetFilters() {
        items.filter { !it.enabled }.forEach { it.selected = false }
        notifyDataSetChanged()
    }


    /**
     * Builds the filter-list adapter (mode 1), keeping the caller's list reference itself, so
     * later changes to that list show after a notify.
     */
    constructor(items: MutableList<SelectableItem>, callback: ((SelectableItem) -> Unit)?) : super() {
        mode = 1
        this.items = items
        this.callback = callback
        this.familyCallback = null
        this.familyItems = ArrayList()
    }

    /**
     * Builds the family and product adapter (mode 0) with an empty filter list and no item
     * callback.
     */
    constructor(callback: ((FamilyListItem) -> Unit)?) : super() {
        mode = 0
        this.items = mutableListOf()
        this.callback = null
        this.familyCallback = callback
        this.familyItems = ArrayList()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            1 -> {
                val holderInternal = holder as ProvisioningItemViewHolder
                val item = items[position]
                val itemView = holderInternal.itemView
                // Holds the id to report if a lookup fails; it starts at the container and moves
                // to the title once the container is found, so the thrown message names the first
                // missing view.
                var missingId = R.id.filter_container
                val containerView = itemView.findViewById<View>(R.id.filter_container)
                val titleView = itemView.findViewById<View>(R.id.filter_text)
                // The nullable casts yield null when the view is absent, but a view of another
                // type under that id throws ClassCastException instead.
                if (androidx.viewbinding.ViewBindings.findChildViewById<View>(itemView, R.id.filter_container) as ConstraintLayout? != null) {
                    val titleText = androidx.viewbinding.ViewBindings.findChildViewById<View>(itemView, R.id.filter_text) as TextView?
                    if (titleText != null) {
                        // Throws ClassCastException unless the row root is a CardView.
                        itemView as CardView
                        item.title.let {
                            titleText.text = it
                            titleText.isSelected = true
                        }
                        // `enabled` is checked before `selected`: an enabled item gets the
                        // disabled drawable and text color and a non-enabled card, whatever its
                        // selection, and only the other items are styled as selected or
                        // unselected.
                        if (item.enabled) {
                            itemView.isEnabled = false
                            (containerView as ConstraintLayout).background =
                                itemView.resources.getDrawable(R.drawable.filter_item_disabled, null)
                            (titleView as TextView).setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.filter_text_disabled, null))
                        } else if (item.selected) {
                            itemView.isEnabled = true
                            (containerView as ConstraintLayout).background =
                                itemView.resources.getDrawable(R.drawable.filter_item_selected, null)
                            (titleView as TextView).setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.filter_text_selected, null))
                        } else {
                            itemView.isEnabled = true
                            (containerView as ConstraintLayout).background =
                                itemView.resources.getDrawable(R.drawable.filter_item_unselected, null)
                            (titleView as TextView).setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.filter_text_unselected, null))
                        }
                        // A new listener replaces the old one on each bind, so a recycled row
                        // always reports its current item.
                        itemView.setOnClickListener(
                            ItemClickListener(holderInternal.item, holderInternal, item, 0)
                        )
                        // Returns early on success; falling through means the title view was
                        // absent.
                        return
                    }
                    missingId = R.id.filter_text
                }
                // Reached when the container or the title is absent, naming the resource held in
                // `missingId`.
                throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
                )
            }
            0 -> {
                // The holder casts below rely on getItemViewType having given FamilyItem type 0
                // and ProductItem type 1; any other entry type binds nothing.
                val item = familyItems[position]
                when (item) {
                    is FamilyItem -> {
                        val ciHolder = holder as PlanCardViewHolder
                        val binding = ciHolder.binding
                        val family = item.family
                        binding.title.text = family.name
                        Glide.with(ciHolder.itemView.context).load(family.image).into(binding.image)
                        // The beta badge shows only when the testing status is BETA; a null
                        // `testing` hides it.
                        binding.betaBadge.visibility =
                            if (family.testing?.status == ProductStatus.BETA) View.VISIBLE else View.GONE
                        // Family cards send action code 2 with the item to the adapter's
                        // `familyCallback`; product cards below use code 3.
                        binding.card.setOnClickListener(ActionClickListener(2, ciHolder.adapter.familyCallback, item))
                    }
                    is ProductItem -> {
                        val pcHolder = holder as ProductCardViewHolder
                        val binding = pcHolder.binding
                        val product = item.product
                        // Uses the first non-blank of familyName and trademarkName, then
                        // productName as it is, then an empty string; for example familyName " "
                        // and trademarkName "X" give "X".
                        val title = product.familyName?.takeUnless { it.isBlank() }
                            ?: product.trademarkName?.takeUnless { it.isBlank() }
                            ?: product.productName
                            ?: ""
                        binding.title.text = title
                        // Uses officialName, then trademarkName, skipping null or blank values,
                        // else an empty string.
                        val subtitle = product.officialName?.takeUnless { it.isBlank() }
                            ?: product.trademarkName?.takeUnless { it.isBlank() }
                            ?: ""
                        binding.subtitle.text = subtitle
                        Glide.with(pcHolder.itemView.context).load(product.image).into(binding.image)
                        binding.betaBadge.visibility =
                            if (product.testing?.status == ProductStatus.BETA) View.VISIBLE else View.GONE
                        binding.card.setOnClickListener(ActionClickListener(3, pcHolder.adapter.familyCallback, item))
                    }
                }
            }
        }
    }

    /**
     * In mode 0 the types are 0 for FamilyItem and 1 for ProductItem, and they must match
     * onCreateViewHolder, which builds the product card for any type but 0.
     * Mode 1 uses the default type.
     */
    override fun getItemViewType(position: Int): Int = when (mode) {
        0 -> {
            // Any other FamilyListItem subtype also maps to 1, so it gets a product card that
            // onBindViewHolder leaves unfilled.
            when (familyItems[position]) {
                is FamilyItem -> 0
                is ProductItem -> 1
                else -> 1
            }
        }
        1 -> {
            // The default RecyclerView type is 0, which onCreateViewHolder ignores in mode 1.
            super.getItemViewType(position)
        }
        else -> { // should never happen
            super.getItemViewType(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Starts at the guideline because each beta-badge failure sets its own id in the
                // else branch; every later lookup first moves `missingId` to the view it is about
                // to check.
                var missingId = R.id.guideline
                // Only type 0 gets the family layout; any other type falls through to the product
                // card below.
                if (viewType == 0) {
                    val view = inflater.inflate(R.layout.family_item, parent, false)
                    val betaBadge = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.beta_badge) as TextView?
                    if (betaBadge != null) {
                        // Throws ClassCastException unless the layout root is a MaterialCardView.
                        val card = view as MaterialCardView
                        // The guideline is only checked for presence and is not passed into the
                        // binding.
                        if (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.guideline) as Guideline? != null) {
                            missingId = R.id.family_image
                            val image = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.family_image) as ImageView?
                            if (image != null) {
                                missingId = R.id.family_title
                                val title = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.family_title) as TextView?
                                if (title != null) {
                                    return PlanCardViewHolder(
                                        this,
                                        FamilyItemBinding(card, betaBadge, image, title)
                                    )
                                }
                            }
                        }
                    } else {
                        missingId = R.id.beta_badge
                    }
                    // Reached when any family-card lookup fails; names the view held in
                    // `missingId`.
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
                // Product card path: the same checks as the family card, plus a required subtitle
                // view.
                val view = inflater.inflate(R.layout.product_item, parent, false)
                val betaBadge = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.beta_badge) as TextView?
                if (betaBadge != null) {
                    val card = view as MaterialCardView
                    if (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.guideline) as Guideline? != null) {
                        missingId = R.id.product_image
                        val image = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.product_image) as ImageView?
                        if (image != null) {
                            missingId = R.id.product_subtitle
                            val subtitle = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.product_subtitle) as TextView?
                            if (subtitle != null) {
                                missingId = R.id.product_title
                                val title = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.product_title) as TextView?
                                if (title != null) {
                                    // Argument order follows ProductItemBinding's constructor:
                                    // card, badge, image, subtitle, title.
                                    return ProductCardViewHolder(
                                        this,
                                        ProductItemBinding(card, betaBadge, image, subtitle, title)
                                    )
                                }
                            }
                        }
                    }
                } else {
                    missingId = R.id.beta_badge
                }
                // Reached when any product-card lookup fails; names the view held in `missingId`.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            // Child views are not checked here; onBindViewHolder checks them on each bind.
            1 -> {
                ProvisioningItemViewHolder(
                    this,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.single_filter_selectable_item, parent, false)
                )
            }
            else -> { // should never happen
                ProvisioningItemViewHolder(
                    this,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.single_filter_selectable_item, parent, false)
                )
            }
        }

    }

    /**
     * Counts only the list used by the current mode, so filling the other list has no effect.
     */
    override fun getItemCount() = when (mode) {
        1 -> items.size
        0 -> familyItems.size
        else -> 0
    }

}
