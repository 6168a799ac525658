// Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory of the AMap 3D map SDK (com.amap.api:3dmap):
// renders a view into the marker's bitmap, at the size its layout params give (else its measured size).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.measure(spec(params == null ? 0 : params.width), spec(params == null ? 0 : params.height));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
