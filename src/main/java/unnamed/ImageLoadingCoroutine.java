/*
 * A suspend block with four jobs, picked by which constructor built it: mode 0 posts a logout
 * request for a refresh token, mode 1 scales a bitmap into an icon and stores it on disk and in
 * memory, mode 2 writes a bitmap to a PNG file and returns a URI for it, and mode 3 downloads
 * image bytes over HTTP within size limits. The shared fields target, text and data change meaning
 * with the mode. invoke asks create for a fresh instance with the same inputs and runs its
 * invokeSuspend, so every launch starts from new state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import org.json.JSONObject;

public final class ImageLoadingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by the constructors: 0 logout, 1 icon store, 2 PNG save, 3 download; invoke, create
     * and invokeSuspend all branch on it.
     */
    public final int mode;
    /**
     * Holds the icon cache in mode 1 and the Context in mode 2; in modes 0 and 3 create fills it
     * with the coroutine scope after construction, which is why it is not final.
     */
    public Object target;
    public final String text;
    /**
     * The auth service in mode 0, the bitmap in modes 1 and 2, the image request in mode 3.
     */
    public final Object data;

    /**
     * Mode 1: the cache goes into target, the bitmap into data, and the text is the icon's key.
     */
    public ImageLoadingCoroutine(ImageCache iconCache, Bitmap bitmap, String str, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.target = iconCache;
        this.data = bitmap;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope2 = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (mode) {
            case 0:
                ((ImageLoadingCoroutine) create(continuation, coroutineScope2)).invokeSuspend(unit);
                return unit;
            case 1:
                return ((ImageLoadingCoroutine) create(continuation, coroutineScope2)).invokeSuspend(unit);
            case 2:
                return ((ImageLoadingCoroutine) create(continuation, coroutineScope2)).invokeSuspend(unit);
            default:
                return ((ImageLoadingCoroutine) create(continuation, coroutineScope2)).invokeSuspend(unit);
        }
    }

    // The coroutine machinery calls create(value, completion); this class's own order is reversed.
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return create(continuation, obj);
    }

    /**
     * Modes 1 and 2 ignore obj because target already holds the cache or Context; modes 0 and 3
     * copy obj into target, since their constructors leave it unset.
     */
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.mode) {
            case 0:
                ImageLoadingCoroutine imageLoadingCoroutine = new ImageLoadingCoroutine((AuthService) this.data, this.text, continuation);
                imageLoadingCoroutine.target = obj;
                return imageLoadingCoroutine;
            case 1:
                return new ImageLoadingCoroutine((ImageCache) this.target, (Bitmap) this.data, this.text, continuation);
            case 2:
                return new ImageLoadingCoroutine((Context) this.target, this.text, (Bitmap) this.data, continuation);
            default:
                ImageLoadingCoroutine imageLoadingCoroutine2 = new ImageLoadingCoroutine(this.text, (ImageRequest) this.data, continuation);
                imageLoadingCoroutine2.target = obj;
                return imageLoadingCoroutine2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Any throwable, checked I/O errors from modes 2 and 3 included, leaves through
        // rethrowUnchecked without being wrapped.
        try {
            Object result = null;
            switch (this.mode) {
                case 0: {
                    // revoke the refresh token on the server; failures are ignored
                    CoroutineScope coroutineScope2 = (CoroutineScope) this.target;
                    ResultChecks.throwOnFailure(obj);
                    AuthService authService = (AuthService) this.data;
                    String str = this.text;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The request body is a JSON object holding only the refresh token.
                        jsonObject.put("refreshToken", str);
                        MediaType mediaTypes = AuthService.JSON_MEDIA_TYPE;
                        authService.post("https://service.example/app/api/v1/auth/logout", jsonObject, true);
                    } catch (Throwable unused) {
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // store the scaled icon on disk and in the memory cache
                    ResultChecks.throwOnFailure(obj);
                    // When scaling yields null, nothing is written and the method returns null.
                    Bitmap scaleToIcon = ImageCache.scaleToIcon((Bitmap) this.data);
                    if (scaleToIcon != null) {
                        Object lock = ImageCache.LOCK;
                        ImageCache iconCache = (ImageCache) this.target;
                        String str2 = this.text;
                        boolean writeIconFile;
                        // Disk work runs under the shared static lock in a fixed order: legacy
                        // folders are removed, the file is written, and the folder is trimmed only
                        // after a successful write.
                        synchronized (lock) {
                            iconCache.deleteLegacyDirs();
                            writeIconFile = iconCache.writeIconFile(str2, scaleToIcon);
                            if (writeIconFile) {
                                iconCache.trimIconDir(str2);
                            }
                        }
                        // After a failed write the scaled bitmap is recycled and null is returned;
                        // after a successful one it goes into the memory cache under the cache's
                        // own lock, replacing any entry with the same key, and is returned.
                        if (!writeIconFile) {
                            scaleToIcon.recycle();
                        } else {
                            ImageCache iconCache2 = (ImageCache) this.target;
                            String str3 = this.text;
                            synchronized (iconCache2.lock) {
                                Bitmap previous = (Bitmap) iconCache2.memoryCache.put(str3, scaleToIcon);
                                result = scaleToIcon;
                            }
                        }
                    }
                    return result;
                }
                case 2: {
                    // write the screenshot as PNG and return its shareable uri
                    ResultChecks.throwOnFailure(obj);
                    Context context = (Context) this.target;
                    File pageFile = AppUtils.createSavedPageFile(context, this.text, "png");
                    FileOutputStream fileOutputStream = new FileOutputStream(pageFile);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 8192);
                    Bitmap bitmap = (Bitmap) this.data;
                    try {
                        // PNG is lossless, so the quality value 100 has no effect; a false return
                        // from compress becomes an IllegalStateException.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)) {
                            throw new IllegalStateException("无法写入长截图");
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CoroutineLauncher.closeFinally(bufferedOutputStream, th);
                        }
                    }
                    bufferedOutputStream.close();
                    // The URI is built for the saved file with the PNG MIME type.
                    return AppUtils.createFileUri(context, pageFile, "image/png");
                }
                default: {
                    // download a remote image, following up to three same-origin redirects
                    CoroutineScope coroutineScope22 = (CoroutineScope) this.target;
                    ResultChecks.throwOnFailure(obj);
                    // If normalizing fails or the URL is not accepted by isHttpUrl, no connection
                    // is made and null is returned.
                    String url = FaviconUrlUtils.normalizeUrl(this.text);
                    if (url != null && FaviconUrlUtils.isHttpUrl(url)) {
                        ImageRequest imageRequest = (ImageRequest) this.data;
                        int attempt = 0;
                        // At most four requests: the first plus three redirects. A redirect answer
                        // to attempt 0, 1 or 2 is followed; a fourth redirect answer, at attempt
                        // 3, ends with null.
                        while (attempt < 4) {
                            Object opened;
                            try {
                                URLConnection openConnection = new URL(url).openConnection();
                                openConnection.getClass();
                                HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                                opened = httpURLConnection;
                                // Automatic redirects are off so each hop can be checked for same
                                // origin before it is followed.
                                httpURLConnection.setInstanceFollowRedirects(false);
                                // Waits 5 seconds to connect and 8 seconds for each read.
                                httpURLConnection.setConnectTimeout(5000);
                                httpURLConnection.setReadTimeout(8000);
                                httpURLConnection.setRequestMethod("GET");
                                httpURLConnection.setRequestProperty("Accept", "image/*");
                                httpURLConnection.setRequestProperty("User-Agent", "ExampleAgent/RemoteImageScanner");
                            } catch (Throwable th) {
                                // An error while opening becomes a Failure and then null, so the
                                // method returns null instead of throwing.
                                opened = new Result.Failure(th);
                            }
                            if (opened instanceof Result.Failure) {
                                opened = null;
                            }
                            HttpURLConnection connection = (HttpURLConnection) opened;
                            if (connection == null) {
                                return result;
                            }
                            try {
                                int responseCode = connection.getResponseCode();
                                // Any status outside the redirect set is final. Only a 2xx answer
                                // whose declared length is at most 12582912 bytes (12 MiB) is
                                // read; an unknown length reports -1 and passes.
                                if (!ImageRequest.redirectCodes.contains(new Integer(responseCode))) {
                                    if (200 <= responseCode && responseCode < 300
                                            && connection.getContentLengthLong() <= 12582912L) {
                                        String contentType = connection.getContentType();
                                        // Parameters after ';' are dropped, and the rest is
                                        // trimmed and lowercased, so "Image/PNG; q=1" becomes
                                        // "image/png"; a missing or blank type is accepted along
                                        // with any image type.
                                        String lowerCase = StringUtils.trim(StringUtils.substringBefore(
                                                contentType == null ? "" : contentType, ';')).toString().toLowerCase(Locale.ROOT);
                                        lowerCase.getClass();
                                        if (StringUtils.isBlank(lowerCase) || StringPrefixUtils.startsWith(lowerCase, "image/", false)) {
                                            InputStream inputStream = connection.getInputStream();
                                            byte[] bytes;
                                            try {
                                                imageRequest.getClass();
                                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
                                                byte[] buffer = new byte[8192];
                                                int total = 0;
                                                // The body is read in 8 KiB chunks and the running
                                                // total is checked before each write, so a body
                                                // longer than 12582912 bytes yields null even when
                                                // the header gave no length or a smaller one.
                                                while (true) {
                                                    int read = inputStream.read(buffer);
                                                    if (read < 0) {
                                                        bytes = byteArrayOutputStream.toByteArray();
                                                        break;
                                                    }
                                                    total += read;
                                                    if (total > 12582912) {
                                                        bytes = null;
                                                        break;
                                                    }
                                                    byteArrayOutputStream.write(buffer, 0, read);
                                                }
                                            } catch (Throwable th) {
                                                try {
                                                    throw th;
                                                } finally {
                                                    CoroutineLauncher.closeFinally(inputStream, th);
                                                }
                                            }
                                            inputStream.close();
                                            return bytes;
                                        }
                                    }
                                    return result;
                                }
                                // A redirect answer on the last allowed attempt gives up with
                                // null.
                                if (attempt >= 3) {
                                    return result;
                                }
                                // A missing Location, an unresolvable target, a change of origin,
                                // or a target rejected by isHttpUrl each end with null.
                                String headerField = connection.getHeaderField("Location");
                                if (headerField == null) {
                                    return result;
                                }
                                String resolveRedirect = FaviconUrlUtils.resolveRedirect(url, headerField);
                                if (resolveRedirect == null || !FaviconUrlUtils.isSameOrigin(url, resolveRedirect)) {
                                    return result;
                                }
                                if (!FaviconUrlUtils.isHttpUrl(resolveRedirect)) {
                                    return result;
                                }
                                url = resolveRedirect;
                            } catch (Exception e) {
                                return result;
                            } finally {
                                connection.disconnect();
                            }
                            // The counter advances only after a redirect has been accepted and url
                            // moved to its target.
                            attempt++;
                        }
                    }
                    return result;
                }
            }
        } catch (Throwable th9) {
            throw rethrowUnchecked(th9);
        }
    }

    /**
     * Mode 0 leaves target unset here; create assigns the scope.
     */
    public ImageLoadingCoroutine(AuthService authService, String str, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.data = authService;
        this.text = str;
    }

    public ImageLoadingCoroutine(Context context, String str, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.mode = 2;
        this.target = context;
        this.text = str;
        this.data = bitmap;
    }

    /**
     * Mode 3, like mode 0, gets its scope into target from create.
     */
    public ImageLoadingCoroutine(String str, ImageRequest imageRequest, Continuation continuation) {
        super(2, continuation);
        this.mode = 3;
        this.text = str;
        this.data = imageRequest;
    }

    /**
     * The cast to T is erased at run time, so any throwable, checked ones included, is thrown as
     * is; the return type lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
