/*
 * Keeps the views, texts and settings of an app-compat dialog, and reads its layout choices from
 * the theme when it is built. The constructor resolves layout ids, a title flag and a padding from
 * styled attributes, and it holds the dialog weakly. The other mutable public fields start at
 * their defaults and are not set here. The static helpers search a view tree for a text editor,
 * set scroll indicators from a view's scroll state, and pick a panel from either a view or a
 * placeholder.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

import actions.DelayedAction;
import refs.WeakHandle;
import styles.StyleAttrs;

public final class DialogController {

   public final Context context;
   public final AppCompatDialog dialogInterface;
   public final Window window;
   public final WeakHandle dialogRef;
   public final int titleLayoutId;
   public final int contentLayoutId;
   public final int listItemLayoutId;
   public final int buttonPanelLayoutId;
   public final boolean showTitle;
   public CharSequence title;
   public CharSequence message;
   public ListAdapter adapter;
   public boolean inverseBackground;
   public final int contentPadding;
   public int listItemIndex;
   public View customView;
   public Button positiveButton;
   public CharSequence positiveButtonText;
   public Button negativeButton;
   public Button neutralButton;
   public ImageView iconView;
   public TextView titleView;
   public TextView messageView;
   public View customPanel;
   public NestedScrollView scrollView;
   /**
    * Starts at -1, which lies outside any list position.
    */
   public int checkedItem;
   public Drawable contentBackground;
   public Drawable icon;
   public int iconId;
   public ListView listView;
   public final DelayedAction buttonHandler;
   public Message obtainButtonMessage;

   /**
    * Searches depth-first and returns true as soon as the view or any descendant reports itself as
    * a text editor, visiting children from last to first; an empty group that is not an editor
    * gives false.
    */
   public static boolean containsTextEditor(View view) {
      if (view.onCheckIsTextEditor()) {
         return true;
      } else if (!(view instanceof ViewGroup)) {
         return false;
      } else {
         ViewGroup viewGroup = (ViewGroup)view;
         int childCount = viewGroup.getChildCount();

         while(childCount > 0) {
            --childCount;
            View childAt = viewGroup.getChildAt(childCount);
            if (containsTextEditor(childAt)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Passing -1 asks whether content lies above, and 1 whether it lies below; a null indicator is
    * skipped, so the view is only queried for indicators that exist.
    */
   public static void updateScrollIndicators(View view, View upIndicator, View downIndicator) {
      if (upIndicator != null) {
         int upVisibility;
         if (view.canScrollVertically(-1)) {
            upVisibility = 0;
         } else {
            // 4 is View.INVISIBLE, so a hidden indicator keeps its layout space; 0 is
            // View.VISIBLE.
            upVisibility = 4;
         }

         upIndicator.setVisibility(upVisibility);
      }

      if (downIndicator != null) {
         int downVisibility;
         if (view.canScrollVertically(1)) {
            downVisibility = 0;
         } else {
            downVisibility = 4;
         }

         downIndicator.setVisibility(downVisibility);
      }

   }

   /**
    * A supplied view wins over the placeholder, and a ViewStub is inflated, which swaps it in its
    * parent for the inflated layout; when both are null the result is null.
    */
   public static ViewGroup inflateCustomPanel(View view, View placeholder) {
      if (view == null) {
         return placeholder instanceof ViewStub ? (ViewGroup)((ViewStub)placeholder).inflate() : (ViewGroup)placeholder;
      } else {
         if (placeholder != null) {
            // Because the supplied view is used instead, the placeholder is detached from its
            // parent so it does not stay in the layout.
            ViewParent parent = placeholder.getParent();
            if (parent instanceof ViewGroup) {
               ((ViewGroup)parent).removeView(placeholder);
            }
         }

         return view instanceof ViewStub ? (ViewGroup)((ViewStub)view).inflate() : (ViewGroup)view;
      }
   }

   /**
    * Only a WeakReference to the dialog goes into dialogRef, so that reference alone does not keep
    * the dialog reachable.
    */
   public DialogController(Context context, AppCompatDialog dialog, Window window) {
      this.inverseBackground = false;
      this.listItemIndex = 0;
      this.checkedItem = -1;
      this.buttonHandler = new DelayedAction(this, 2);
      this.context = context;
      this.dialogInterface = dialog;
      this.window = window;
      WeakHandle weakHandle = new WeakHandle();
      weakHandle.reference = new WeakReference(dialog);
      this.dialogRef = weakHandle;
      // The indices follow the order of StyleAttrs.dialog; a missing attribute gives resource id
      // 0, showTitle true and padding 0.
      TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, StyleAttrs.dialog, 2130903086, 0);
      this.titleLayoutId = obtainStyledAttributes.getResourceId(0, 0);
      obtainStyledAttributes.getResourceId(2, 0);
      this.contentLayoutId = obtainStyledAttributes.getResourceId(4, 0);
      obtainStyledAttributes.getResourceId(5, 0);
      this.listItemLayoutId = obtainStyledAttributes.getResourceId(7, 0);
      this.buttonPanelLayoutId = obtainStyledAttributes.getResourceId(3, 0);
      this.showTitle = obtainStyledAttributes.getBoolean(6, true);
      this.contentPadding = obtainStyledAttributes.getDimensionPixelSize(1, 0);
      // The array must not be read after recycle, so every value is copied out first.
      obtainStyledAttributes.recycle();
      dialog.getDelegate().requestWindowFeature(1);
   }
}
