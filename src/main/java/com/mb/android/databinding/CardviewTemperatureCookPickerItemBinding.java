/*
 * Binds a temperature-and-cook-item picker card: a CardView root holding an image, a
 * RelativeLayout container and two AppCompatEditText inputs. inflate creates the layout,
 * optionally adds it to a parent, and passes the root to bind, which resolves the four children by
 * ID before calling the private constructor. A missing child stops bind with a
 * NullPointerException that names it, so no partly filled binding is returned.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewTemperatureCookPickerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgDegreeSymbol;

  @NonNull
  public final RelativeLayout remoteCookingStyleContainer;

  @NonNull
  public final AppCompatEditText txtCookItem;

  @NonNull
  public final AppCompatEditText txtCookTemperature;

  private CardviewTemperatureCookPickerItemBinding(@NonNull CardView rootView,
      @NonNull ImageView imgDegreeSymbol, @NonNull RelativeLayout remoteCookingStyleContainer,
      @NonNull AppCompatEditText txtCookItem, @NonNull AppCompatEditText txtCookTemperature) {
    this.rootView = rootView;
    this.imgDegreeSymbol = imgDegreeSymbol;
    this.remoteCookingStyleContainer = remoteCookingStyleContainer;
    this.txtCookItem = txtCookItem;
    this.txtCookTemperature = txtCookTemperature;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewTemperatureCookPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewTemperatureCookPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached even when attachToParent is true and is added on the next
    // line; parent is still passed so the root gets layout parameters suited to it. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.cardview_temperature_cook_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewTemperatureCookPickerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id; if imgDegreeSymbol is missing, for example, the
    // break leaves id at R.id.imgDegreeSymbol and the exception names that view without checking
    // the other three.
    missingId: {
      id = R.id.imgDegreeSymbol;
      ImageView imgDegreeSymbol = ViewBindings.findChildViewById(rootView, id);
      if (imgDegreeSymbol == null) {
        break missingId;
      }

      id = R.id.remote_cooking_style_container;
      RelativeLayout remoteCookingStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteCookingStyleContainer == null) {
        break missingId;
      }

      id = R.id.txtCookItem;
      AppCompatEditText txtCookItem = ViewBindings.findChildViewById(rootView, id);
      if (txtCookItem == null) {
        break missingId;
      }

      id = R.id.txtCookTemperature;
      AppCompatEditText txtCookTemperature = ViewBindings.findChildViewById(rootView, id);
      if (txtCookTemperature == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, so a root that is not a CardView and
      // also lacks children reports the missing ID rather than a ClassCastException.
      return new CardviewTemperatureCookPickerItemBinding((CardView) rootView, imgDegreeSymbol,
          remoteCookingStyleContainer, txtCookItem, txtCookTemperature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
