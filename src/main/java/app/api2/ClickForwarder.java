/*
 * Click listener that hands every click to the static RatingFragment.onStarOneSelected, passing
 * the clicked view along with the fragment and five star image views captured at construction. It
 * holds no other state, so what a click means is decided entirely by that handler.
 */
package app.api2;

import android.view.View;
import android.widget.ImageView;

public final class ClickForwarder implements View.OnClickListener {
    public final RatingFragment fragment;
    public final ImageView firstStar;
    public final ImageView secondStar;
    public final ImageView thirdStar;
    public final ImageView fourthStar;
    public final ImageView fifthStar;

    public ClickForwarder(RatingFragment ratingFragment, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5) {
        this.fragment = ratingFragment;
        this.firstStar = imageView;
        this.secondStar = imageView2;
        this.thirdStar = imageView3;
        this.fourthStar = imageView4;
        this.fifthStar = imageView5;
    }

    @Override
    public final void onClick(View view) {
        RatingFragment.onStarOneSelected(this.fragment, this.firstStar, this.secondStar, this.thirdStar, this.fourthStar, this.fifthStar, view);
    }
}
