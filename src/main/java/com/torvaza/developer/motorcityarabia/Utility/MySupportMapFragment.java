/*
 * Wraps the map's view in a FrameLayout that sees every touch before the map does. On a down or
 * move it calls the one registered listener, then hands the event on unchanged, so the map still
 * pans and zooms.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that reports touches, so a scrolling parent can stop taking the map's gestures.
 */
public class MySupportMapFragment extends SupportMapFragment {

    public interface OnTouchListener {
        void onTouch();
    }

    private OnTouchListener mListener;

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, parent, savedInstanceState);
        // getActivity() gives the wrapper its context; the map view becomes its only child.
        TouchableWrapper wrapper = new TouchableWrapper(getActivity());
        wrapper.addView(mapView);
        return wrapper;
    }

    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Up and cancel events are not reported, so the listener hears only that a gesture
            // began or is going on.
            if (mListener != null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                mListener.onTouch();
            }
            // The event is always passed on, so reporting never takes a gesture away from the map.
            return super.dispatchTouchEvent(event);
        }
    }
}
