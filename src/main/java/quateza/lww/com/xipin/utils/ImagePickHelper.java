package quateza.lww.com.xipin.utils;

import android.content.Context;

import java.util.ArrayList;

import quateza.lww.com.xipin.callback.StringListCallback;

public class ImagePickHelper {
    /*压缩图片，结果通过回调返回*/
    static public void pickImages(Context context, ArrayList<String> imgPath,
                                  StringListCallback stringListCallback) {
        // Results are gathered here in the order returned. On failure the list is cleared before
        // onError, so no partial list remains.
        final ArrayList<String> callbackData=new ArrayList<>();
        ArrayList<e.a.f_2> files = new ArrayList<>();
        // Every input path is wrapped in the same order; an empty imgPath still reaches the call
        // below.
        for (int i=0; i < imgPath.size(); i++) {
            files.add(e.a.f_2.a(imgPath.get(i), e.a.f_2.a.CAMERA));
        }
        e.a.a.b options = new e.a.a.b();
        options.b(100 * 1024);//压缩到的大小
        options.a(800);
        options.a(true);
        e.a.c_2.a(context, options.a(), files, new e.a.b.a(){
            @Override
            public void a(ArrayList<e.a.f_2> list) {
                for(int i=0;i<list.size();i++){
                    callbackData.add(list.get(i).a());
                }
                stringListCallback.onSuccess(callbackData);
            }

            @Override
            public void a(ArrayList<e.a.f_2> list, String message) {
                if (null != callbackData) {
                    callbackData.clear();
                }
                stringListCallback.onError(message);
            }
        }).a();

    }
}
