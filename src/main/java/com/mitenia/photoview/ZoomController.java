/*
 * Declares the zoom contract of an image view: minimum, middle and maximum scales, the scale type,
 * the current scale and display rectangle, an on/off switch for zooming, a zoomTo taking a scale
 * and focus coordinates, and listener hooks typed by PhotoViewAttacher's tap and matrix-change
 * interfaces. It carries no state or behavior of its own.
 */
package com.mitenia.photoview;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * This covers the zoom settings and listeners of an image view, using PhotoViewAttacher's listener
 * types.
 */
public interface ZoomController {
    RectF getDisplayRect();

    float getMaxScale();

    float getMidScale();

    float getMinScale();

    float getScale();

    ImageView.ScaleType getScaleType();

    boolean isZoomable();

    void setAllowParentInterceptOnEdge(boolean allow);

    void setMaxScale(float maxScale);

    void setMidScale(float midScale);

    void setMinScale(float minScale);

    void setOnLongClickListener(View.OnLongClickListener onLongClickListener);

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener onMatrixChangeListener);

    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener);

    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener);

    void setScaleType(ImageView.ScaleType scaleType);

    void setZoomable(boolean zoomable);

    void zoomTo(float scale, float focusX, float focusY);
}
