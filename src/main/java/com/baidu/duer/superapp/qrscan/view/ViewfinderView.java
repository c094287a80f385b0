package com.baidu.duer.superapp.qrscan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.duer.superapp.drawable.DrawableIds;
import com.baidu.duer.superapp.drawable.ResourceIds;
import com.baidu.duer.superapp.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/***
 * 自定义Viewfinderview 画取景器
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it.
 *
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint();
    // 中间扫描框
    private Bitmap maskBitmap;
    // 遮罩色
    private final int maskColor;
    // 二维码识别后的颜色
    private final int resultColor;
    // 可能的结果集合
    private Collection<ResultPoint> possiblePoints;
    /**
     * 二维码识别后的bitmap
     */
    private Bitmap resultBitmap;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        // Decoded once here and reused on every draw.
        maskBitmap = BitmapFactory.decodeResource(resources,DrawableIds.qrscan_scan_mask);
        maskColor = resources.getColor(ResourceIds.viewfinder_mask);
        resultColor = resources.getColor(ResourceIds.result_view);
        // Points that ResultPoint.equals treats as equal are kept only once.
        possiblePoints = new HashSet<>(5);
    }

    /***
     * 添加二维码的坐标点
     */
    public void addPossiblePoint(ResultPoint point) {
        possiblePoints.add(point);
    }

    /***
     * 清空扫描结果的bitmap
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a framing rect nothing is drawn and no redraw is queued, so the scan loop stays
        // stopped until something else invalidates the view.
        possiblePoints.clear();
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) in a partially transparent overlay.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        //绘制上下左右的带有透明度的矩形(挖去扫描区域)
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The +1 keeps the frame's own right and bottom pixels unmasked. For a frame of 100 to
        // 300, columns 100 to 300 stay open and the right mask starts at 301.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // The result bitmap is drawn at its own size from the frame's top-left corner. The mask
        // bitmap below is stretched to fill the frame.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            // The paint still holds the overlay colour's alpha, so alpha is reset to full before
            // the bitmap is drawn.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            //绘制扫描框内容
            canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), frame, null);
            //重绘扫描区域
            postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
