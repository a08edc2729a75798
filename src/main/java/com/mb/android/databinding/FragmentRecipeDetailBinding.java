/*
 * Holds typed references to the views of the recipe detail layout so that callers do not have to
 * look each one up by id. The inflate overloads build the view tree from the
 * fragment_recipe_detail layout and hand its root to bind. bind looks up every required child by
 * id, stops at the first one that is absent and throws. When all are found, bind passes them to
 * the private constructor. The resulting object never changes: every reference is final and set at
 * construction, and getRoot returns the top-level ConstraintLayout to display.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.LargeIconToolbarView;

/**
 * Implements ViewBinding so that generic code can get the root view through getRoot without
 * knowing which concrete layout this is.
 */
public final class FragmentRecipeDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is private and exposed only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four ConstraintLayout fields named for cooking style, cooking time, food type and serves
   * are each required, so bind throws if any one is absent from the inflated tree.
   */
  @NonNull
  public final ConstraintLayout containerCookingStyle;

  @NonNull
  public final ConstraintLayout containerCookingTime;

  @NonNull
  public final ConstraintLayout containerFoodType;

  @NonNull
  public final ConstraintLayout containerServes;

  @NonNull
  public final ImageView imgArrowIngredients;

  @NonNull
  public final ImageView imgArrowInstructions;

  @NonNull
  public final ImageView imgMain;

  /**
   * The four skill images are held as separate fields rather than in an array, so code that
   * updates them must address each field by name.
   */
  @NonNull
  public final ImageView imgSkillFour;

  @NonNull
  public final ImageView imgSkillOne;

  @NonNull
  public final ImageView imgSkillThree;

  @NonNull
  public final ImageView imgSkillTwo;

  @NonNull
  public final ImageView imgVideoPlay;

  /**
   * These lines are typed only as View, so callers get only the base View API on them unless they
   * cast.
   */
  @NonNull
  public final View lineCookingStyle;

  @NonNull
  public final View lineCookingTime;

  @NonNull
  public final View lineFoodType;

  @NonNull
  public final View lineServes;

  /**
   * bind only locates the two RecyclerViews and never sets an adapter or layout manager, so
   * whoever uses this binding must configure both before they show items.
   */
  @NonNull
  public final RecyclerView recyclerIngredients;

  @NonNull
  public final RecyclerView recyclerInstructions;

  /**
   * Custom toolbar type from the app's ui.common package; it is found by the id remote_toolbar,
   * which is why the field name and the id are spelled differently.
   */
  @NonNull
  public final LargeIconToolbarView remoteToolbar;

  @NonNull
  public final TextView txtCookingStyle;

  @NonNull
  public final TextView txtCookingStyleAmount;

  @NonNull
  public final TextView txtCookingTime;

  @NonNull
  public final TextView txtCookingTimeAmount;

  @NonNull
  public final TextView txtFoodType;

  @NonNull
  public final TextView txtFoodTypeValue;

  @NonNull
  public final TextView txtIngredients;

  @NonNull
  public final TextView txtInstructions;

  @NonNull
  public final TextView txtRecipeAuthor;

  @NonNull
  public final TextView txtRecipeTitle;

  @NonNull
  public final TextView txtServeAmount;

  @NonNull
  public final TextView txtServes;

  @NonNull
  public final TextView txtSkillLevel;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewMidLine;

  @NonNull
  public final View viewTopLine;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. Parameters are positional and several share a type, so their order must match the
   * argument list in bind's return statement; a swap would still compile but would wire the wrong
   * view to a field.
   */
  private FragmentRecipeDetailBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout containerCookingStyle,
                                      @NonNull ConstraintLayout containerCookingTime,
                                      @NonNull ConstraintLayout containerFoodType,
                                      @NonNull ConstraintLayout containerServes,
                                      @NonNull ImageView imgArrowIngredients,
                                      @NonNull ImageView imgArrowInstructions,
                                      @NonNull ImageView imgMain, @NonNull ImageView imgSkillFour,
                                      @NonNull ImageView imgSkillOne,
                                      @NonNull ImageView imgSkillThree,
                                      @NonNull ImageView imgSkillTwo,
                                      @NonNull ImageView imgVideoPlay,
                                      @NonNull View lineCookingStyle, @NonNull View lineCookingTime,
                                      @NonNull View lineFoodType, @NonNull View lineServes,
                                      @NonNull RecyclerView recyclerIngredients,
                                      @NonNull RecyclerView recyclerInstructions,
                                      @NonNull LargeIconToolbarView remoteToolbar,
                                      @NonNull TextView txtCookingStyle,
                                      @NonNull TextView txtCookingStyleAmount,
                                      @NonNull TextView txtCookingTime,
                                      @NonNull TextView txtCookingTimeAmount,
                                      @NonNull TextView txtFoodType,
                                      @NonNull TextView txtFoodTypeValue,
                                      @NonNull TextView txtIngredients,
                                      @NonNull TextView txtInstructions,
                                      @NonNull TextView txtRecipeAuthor,
                                      @NonNull TextView txtRecipeTitle,
                                      @NonNull TextView txtServeAmount,
                                      @NonNull TextView txtServes,
                                      @NonNull TextView txtSkillLevel,
                                      @NonNull View viewBottomLine, @NonNull View viewMidLine,
                                      @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.containerCookingStyle = containerCookingStyle;
    this.containerCookingTime = containerCookingTime;
    this.containerFoodType = containerFoodType;
    this.containerServes = containerServes;
    this.imgArrowIngredients = imgArrowIngredients;
    this.imgArrowInstructions = imgArrowInstructions;
    this.imgMain = imgMain;
    this.imgSkillFour = imgSkillFour;
    this.imgSkillOne = imgSkillOne;
    this.imgSkillThree = imgSkillThree;
    this.imgSkillTwo = imgSkillTwo;
    this.imgVideoPlay = imgVideoPlay;
    this.lineCookingStyle = lineCookingStyle;
    this.lineCookingTime = lineCookingTime;
    this.lineFoodType = lineFoodType;
    this.lineServes = lineServes;
    this.recyclerIngredients = recyclerIngredients;
    this.recyclerInstructions = recyclerInstructions;
    this.remoteToolbar = remoteToolbar;
    this.txtCookingStyle = txtCookingStyle;
    this.txtCookingStyleAmount = txtCookingStyleAmount;
    this.txtCookingTime = txtCookingTime;
    this.txtCookingTimeAmount = txtCookingTimeAmount;
    this.txtFoodType = txtFoodType;
    this.txtFoodTypeValue = txtFoodTypeValue;
    this.txtIngredients = txtIngredients;
    this.txtInstructions = txtInstructions;
    this.txtRecipeAuthor = txtRecipeAuthor;
    this.txtRecipeTitle = txtRecipeTitle;
    this.txtServeAmount = txtServeAmount;
    this.txtServes = txtServes;
    this.txtSkillLevel = txtSkillLevel;
    this.viewBottomLine = viewBottomLine;
    this.viewMidLine = viewMidLine;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent: the layout is inflated on its own, so the root's layout
   * parameters from the XML are not resolved against any container and nothing is attached.
   */
  @NonNull
  public static FragmentRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand afterwards, so the returned
    // root is the layout's own root rather than parent, while a non-null parent still lets the
    // inflater build layout params for it.
    View root = inflater.inflate(R.layout.fragment_recipe_detail, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, otherwise addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a view is missing the exception is thrown after
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree that was already inflated from this layout; rootView must be a
   * ConstraintLayout, because the final constructor call casts it.
   */
  @NonNull
  public static FragmentRecipeDetailBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the resource
    // id of the lookup that failed, ready to be turned into a name for the error.
    int id;
    // The labeled block works as a forward jump: each failed lookup breaks out to the error path,
    // and the only normal exit is the return at its end, so reaching the code after the block
    // means a required view was missing.
    missingId: {
      // Each step assigns id before its lookup, keeping id in step with the view being searched
      // for; for example, if txtServes is absent, id equals R.id.txtServes when the break runs.
      id = R.id.containerCookingStyle;
      // findChildViewById searches the root's children rather than the root itself and returns
      // null when nothing matches. Its generic result is cast to the local's type, so a view with
      // the right id but the wrong class fails here with ClassCastException instead of yielding
      // null.
      ConstraintLayout containerCookingStyle = ViewBindings.findChildViewById(rootView, id);
      if (containerCookingStyle == null) {
        break missingId;
      }

      id = R.id.containerCookingTime;
      ConstraintLayout containerCookingTime = ViewBindings.findChildViewById(rootView, id);
      if (containerCookingTime == null) {
        break missingId;
      }

      id = R.id.containerFoodType;
      ConstraintLayout containerFoodType = ViewBindings.findChildViewById(rootView, id);
      if (containerFoodType == null) {
        break missingId;
      }

      id = R.id.containerServes;
      ConstraintLayout containerServes = ViewBindings.findChildViewById(rootView, id);
      if (containerServes == null) {
        break missingId;
      }

      id = R.id.imgArrowIngredients;
      ImageView imgArrowIngredients = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowIngredients == null) {
        break missingId;
      }

      id = R.id.imgArrowInstructions;
      ImageView imgArrowInstructions = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowInstructions == null) {
        break missingId;
      }

      id = R.id.imgMain;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.imgSkillFour;
      ImageView imgSkillFour = ViewBindings.findChildViewById(rootView, id);
      if (imgSkillFour == null) {
        break missingId;
      }

      id = R.id.imgSkillOne;
      ImageView imgSkillOne = ViewBindings.findChildViewById(rootView, id);
      if (imgSkillOne == null) {
        break missingId;
      }

      id = R.id.imgSkillThree;
      ImageView imgSkillThree = ViewBindings.findChildViewById(rootView, id);
      if (imgSkillThree == null) {
        break missingId;
      }

      id = R.id.imgSkillTwo;
      ImageView imgSkillTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgSkillTwo == null) {
        break missingId;
      }

      id = R.id.imgVideoPlay;
      ImageView imgVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoPlay == null) {
        break missingId;
      }

      id = R.id.lineCookingStyle;
      View lineCookingStyle = ViewBindings.findChildViewById(rootView, id);
      if (lineCookingStyle == null) {
        break missingId;
      }

      id = R.id.lineCookingTime;
      View lineCookingTime = ViewBindings.findChildViewById(rootView, id);
      if (lineCookingTime == null) {
        break missingId;
      }

      id = R.id.lineFoodType;
      View lineFoodType = ViewBindings.findChildViewById(rootView, id);
      if (lineFoodType == null) {
        break missingId;
      }

      id = R.id.lineServes;
      View lineServes = ViewBindings.findChildViewById(rootView, id);
      if (lineServes == null) {
        break missingId;
      }

      id = R.id.recyclerIngredients;
      RecyclerView recyclerIngredients = ViewBindings.findChildViewById(rootView, id);
      if (recyclerIngredients == null) {
        break missingId;
      }

      id = R.id.recyclerInstructions;
      RecyclerView recyclerInstructions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInstructions == null) {
        break missingId;
      }

      // The toolbar is the one lookup whose id, remote_toolbar, is written in snake case rather
      // than matching the field name.
      id = R.id.remote_toolbar;
      LargeIconToolbarView remoteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (remoteToolbar == null) {
        break missingId;
      }

      id = R.id.txtCookingStyle;
      TextView txtCookingStyle = ViewBindings.findChildViewById(rootView, id);
      if (txtCookingStyle == null) {
        break missingId;
      }

      id = R.id.txtCookingStyleAmount;
      TextView txtCookingStyleAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtCookingStyleAmount == null) {
        break missingId;
      }

      id = R.id.txtCookingTime;
      TextView txtCookingTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCookingTime == null) {
        break missingId;
      }

      id = R.id.txtCookingTimeAmount;
      TextView txtCookingTimeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtCookingTimeAmount == null) {
        break missingId;
      }

      id = R.id.txtFoodType;
      TextView txtFoodType = ViewBindings.findChildViewById(rootView, id);
      if (txtFoodType == null) {
        break missingId;
      }

      id = R.id.txtFoodTypeValue;
      TextView txtFoodTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtFoodTypeValue == null) {
        break missingId;
      }

      id = R.id.txtIngredients;
      TextView txtIngredients = ViewBindings.findChildViewById(rootView, id);
      if (txtIngredients == null) {
        break missingId;
      }

      id = R.id.txtInstructions;
      TextView txtInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtInstructions == null) {
        break missingId;
      }

      id = R.id.txtRecipeAuthor;
      TextView txtRecipeAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtRecipeAuthor == null) {
        break missingId;
      }

      id = R.id.txtRecipeTitle;
      TextView txtRecipeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRecipeTitle == null) {
        break missingId;
      }

      id = R.id.txtServeAmount;
      TextView txtServeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtServeAmount == null) {
        break missingId;
      }

      id = R.id.txtServes;
      TextView txtServes = ViewBindings.findChildViewById(rootView, id);
      if (txtServes == null) {
        break missingId;
      }

      id = R.id.txtSkillLevel;
      TextView txtSkillLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillLevel == null) {
        break missingId;
      }

      // The fully qualified R here, and again for viewTopLine, is the same class as the imported
      // R, so this is the same id a plain R.id reference would give.
      id = com.mb.android.R.id.viewBottomLine;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      id = R.id.viewMidLine;
      View viewMidLine = ViewBindings.findChildViewById(rootView, id);
      if (viewMidLine == null) {
        break missingId;
      }

      id = com.mb.android.R.id.viewTopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so no field of the new binding is
      // null; the cast throws ClassCastException if rootView is some other view type.
      return new FragmentRecipeDetailBinding((ConstraintLayout) rootView, containerCookingStyle,
          containerCookingTime, containerFoodType, containerServes, imgArrowIngredients,
          imgArrowInstructions, imgMain, imgSkillFour, imgSkillOne, imgSkillThree, imgSkillTwo,
          imgVideoPlay, lineCookingStyle, lineCookingTime, lineFoodType, lineServes,
          recyclerIngredients, recyclerInstructions, remoteToolbar, txtCookingStyle,
          txtCookingStyleAmount, txtCookingTime, txtCookingTimeAmount, txtFoodType, txtFoodTypeValue,
          txtIngredients, txtInstructions, txtRecipeAuthor, txtRecipeTitle, txtServeAmount,
          txtServes, txtSkillLevel, viewBottomLine, viewMidLine, viewTopLine);
    }
    // Converts the failing id into its full resource name in package:type/entry form so that the
    // message identifies the view; getResourceName throws Resources.NotFoundException if the id is
    // unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
