/*
 * Compresses a list of image paths with the takephoto library and passes the compressed paths, or
 * a failure message, to a StringListCallback. The method returns before the result arrives, so the
 * result comes only through the callback.
 */
package quateza.lww.com.xipin.utils;

import android.content.Context;

import java.util.ArrayList;

import quateza.lww.com.xipin.callback.StringListCallback;

public class ImagePickHelper {
    /*压缩图片，结果通过回调返回*/
    static public void compressImages(Context context, ArrayList<String> imgPath,
                                  StringListCallback stringListCallback) {
        // Results are gathered here in the order returned. On failure the list is cleared before
        // onCompressFailed, so no partial list remains.
        final ArrayList<String> callbackData=new ArrayList<>();
        // Each input path is wrapped as a TImage tagged as a camera image, in the same order as
        // the input list.
        ArrayList<org.devio.takephoto.model.TImage> files = new ArrayList<>();
        for (int i=0; i < imgPath.size(); i++) {
            files.add(org.devio.takephoto.model.TImage.of(imgPath.get(i), org.devio.takephoto.model.TImage.FromType.CAMERA));
        }
        org.devio.takephoto.compress.CompressConfig.Builder options = new org.devio.takephoto.compress.CompressConfig.Builder();
        // 100 * 1024 = 102400 is the size limit handed to the library. The 800 pixel limit and the
        // keep-raw flag go into the same config before create().
        options.setMaxSize(100 * 1024);//压缩到的大小
        options.setMaxPixel(800);
        options.enableReserveRaw(true);
        org.devio.takephoto.compress.CompressImageImpl.of(context, options.create(), files, new org.devio.takephoto.compress.CompressImage.CompressListener(){
            @Override
            public void onCompressSuccess(ArrayList<org.devio.takephoto.model.TImage> list) {
                // Only the compressed path of each returned image is passed on, in the order the
                // library lists them.
                for(int i=0;i<list.size();i++){
                    callbackData.add(list.get(i).getCompressPath());
                }
                stringListCallback.onCompressed(callbackData);
            }

            @Override
            public void onCompressFailed(ArrayList<org.devio.takephoto.model.TImage> list, String message) {
                if (null != callbackData) {
                    callbackData.clear();
                }
                stringListCallback.onCompressFailed(message);
            }
        }).compress();

    }
}
