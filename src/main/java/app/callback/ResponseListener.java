package app.callback;

/** Told where FileUtils2.saveBitmap wrote the image; "" when saving failed. */
public interface ResponseListener {
    void onSaved(String path);
}
