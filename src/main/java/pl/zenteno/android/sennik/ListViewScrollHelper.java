/*
 * Lets AutoScrollHelper scroll a ListView, vertically only. scrollTargetBy moves the list by the y
 * offset, and canTargetScrollVertically reports whether the list can move further by checking
 * whether the first or last item is fully in view.
 */
package pl.zenteno.android.sennik;

import android.widget.ListView;

import androidx.core.widget.AutoScrollHelper;
import androidx.core.widget.ListViewCompat;

public class ListViewScrollHelper extends AutoScrollHelper {

  public final ListView listView;

  public ListViewScrollHelper(ListView listView) {
    super(listView);
    this.listView = listView;
  }

  @Override
  public void scrollTargetBy(int x, int y) {
    // The x offset is ignored, since the list only scrolls vertically.
    ListViewCompat.scrollListBy(listView, y);
  }

  @Override
  public boolean canTargetScrollHorizontally(int direction) {
    return false;
  }

  @Override
  public boolean canTargetScrollVertically(int direction) {
    ListView view = listView;
    int count = view.getCount();
    // An empty list has nothing to scroll in either direction.
    if (count == 0) {
      return false;
    }

    int childCount = view.getChildCount();
    int firstPosition = view.getFirstVisiblePosition();
    // This is one past the last visible position; with first 10 and 5 children it is 15, so for a
    // count of 15 the last item is on screen.
    int lastPosition = firstPosition + childCount;
    if (direction > 0) {
      // Check if the last element of the list is visible.
      if (lastPosition >= count
          && view.getChildAt(childCount - 1).getBottom() <= listView.getHeight()) {
        return false;
      }
    } else if (direction < 0) {
      // Check if the first element is at the top of the view.
      if (firstPosition <= 0 && view.getChildAt(0).getTop() >= 0) {
        return false;
      }
    } else {
      // A zero direction requests no scrolling.
      return false;
    }

    return true;
  }

}
