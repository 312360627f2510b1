/*
 * Reacts to scrolling of the photo grid: pauses the activity-tagged Picasso requests while
 * flinging and resumes them otherwise, shows a date label only during a fling, and fills it with
 * the last-modified date of the photo near the top.
 */
package com.welretra.lnyp.image.select;

import android.view.View;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

class ImageSelectScrollListener implements AbsListView.OnScrollListener {
    final ImageSelectFragment fragment;

    ImageSelectScrollListener(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(fragment.getActivity());
        // Only a fling pauses; idle and finger dragging both resume.
        if (scrollState != SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
            picasso.pauseTag(fragment.getActivity());
        } else {
            picasso.resumeTag(fragment.getActivity());
        }

        // Touch scrolling leaves the label's visibility as it was.
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.timeText.setVisibility(View.GONE);
        } else if (scrollState == SCROLL_STATE_FLING) {
            fragment.timeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //update the date label of the photo at the top while scrolling
        if (fragment.timeText.getVisibility() == View.VISIBLE) {
            // Takes the item after the first visible one, clamped to the last index; e.g. first
            // visible 9 of 10 items gives 10, clamped to 9.
            int mCurrentPhotoIndex = firstVisibleItem + 1;
            if (mCurrentPhotoIndex == view.getAdapter().getCount()) {
                mCurrentPhotoIndex = view.getAdapter().getCount() - 1;
            }

            ImageItem item = (ImageItem) view.getAdapter().getItem(mCurrentPhotoIndex);
            if (item != null) {
                String date = DateFormatUtil.formatFileModifiedDate(item.path);
                fragment.timeText.setText(date);

            }
        }
    }

}
