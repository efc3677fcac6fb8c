/*
 * Runs one of three blocking account requests over the service's OkHttp client as a coroutine
 * body, chosen by caseId: case 0 reads the account profile with a bearer token, case 1 polls a
 * device-code token exchange, and the default case posts a refresh token for new tokens. The
 * three-argument constructor fixes caseId at 2, so it only builds the refresh variant, while the
 * four-argument one takes caseId explicitly. invoke builds a fresh copy through create, carrying
 * the same token and service, and runs invokeSuspend on it with Unit. invokeSuspend does its
 * network I/O synchronously on the calling thread and returns its value directly rather than
 * suspending.
 */
package unnamed;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public final class AuthSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the request invokeSuspend performs: 0 the account read, 1 the device token poll, any
     * other value the refresh.
     */
    public final int caseId;
    /**
     * Holds the bearer token in case 0, the device code in case 1 and the refresh token in the
     * default case.
     */
    public final String token;
    public final AuthService service;

    /**
     * super(2, ...) declares an arity of two, matching the (scope, continuation) pair that invoke
     * receives; caseId is pinned to 2 here.
     */
    public AuthSuspendLambda(AuthService service, String token, Continuation completion) {
        super(2, completion);
        caseId = 2;
        this.service = service;
        this.token = token;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // All three branches behave alike: p1 is the scope and p2 the continuation, swapped into
        // create's own argument order.
        switch (caseId) {
            case 0:
                return ((AuthSuspendLambda) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((AuthSuspendLambda) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AuthSuspendLambda) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
        }
    }

    // The coroutine machinery calls create(value, completion); this class's own order is reversed.
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }

    /**
     * Copies token and service into a new instance with the same caseId; the value argument is
     * ignored. Cases 0 and 1 need the four-argument constructor because the other would force
     * caseId 2.
     */
    public final Continuation create(Continuation completion, Object value) {
        switch (caseId) {
            case 0:
                return new AuthSuspendLambda(token, service, completion, 0);
            case 1:
                return new AuthSuspendLambda(token, service, completion, 1);
            default:
                return new AuthSuspendLambda(service, token, completion);
        }
    }


    @Override
    public final Object invokeSuspend(Object suspendResult) {
        try {
            switch (caseId) {
                case 0: {
                    // Rethrows if the resume value carries a failure, before any request is made.
                    ResultChecks.throwOnFailure(suspendResult);
                    final Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://accounts.example/app/api/v1/account");
                    requestBuilder.addHeader("Authorization", "Bearer ".concat(token));
                    Request request = requestBuilder.build();
                    OkHttpClient client = service.client;
                    // execute() blocks this thread until the response arrives; network errors
                    // surface as IOException and reach the outer catch.
                    Response response = client.newCall(request).execute();
                    AccountProfile account;
                    try {
                        // A non-2xx status, e.g. 401, becomes an IOException whose message
                        // includes the code.
                        if (!response.isSuccessful()) {
                            throw new IOException("账号状态读取失败（" + response.code() + "）");
                        }
                        // The body must be a JSON object holding an "account" object; if the key
                        // is missing, getJSONObject throws.
                        account = AuthService.parseAccount(new JSONObject(response.body().string()).getJSONObject("account"));
                    } catch (Throwable e) {
                        // Closes the response with the original throwable attached, then lets that
                        // same throwable propagate.
                        try {
                            throw e;
                        } finally {
                            CoroutineUtils.closeFinally(response, e);
                        }
                    }
                    // Only the success path reaches here, so the response is closed once in either
                    // case.
                    response.close();
                    return account;
                }
                case 1: {
                    String deviceCode = token;
                    ResultChecks.throwOnFailure(suspendResult);
                    Request.Builder request = new Request.Builder();
                    request.url("https://accounts.example/app/api/v1/auth/device/token");
                    RequestBody.Companion bodyFlags = RequestBody.Companion;
                    JSONObject deviceCodeRequest = new JSONObject();
                    deviceCodeRequest.put("deviceCode", deviceCode);

                    String str = deviceCodeRequest.toString();
                    str.getClass();

                    // Posts a body shaped like {"deviceCode": ...} with the service's JSON media
                    // type.
                    request.method("POST", RequestBody.create(str, AuthService.JSON_TYPE));
                    Request built = request.build();
                    OkHttpClient client = service.client;
                    Response response = client.newCall(built).execute();
                    int code = response.code();
                    Object result;
                    try {
                        String payload = response.body().string();
                        // 428 means the grant is not ready yet, so the caller receives the pending
                        // marker and can poll again.
                        if (code == 428) {
                            result = DeviceAuthPending.INSTANCE;
                        } else if (code == 400 && ObjectUtils.areEqual(new JSONObject(StringUtils.isBlank(payload) ? "{}" : payload).optString("error", ""), "expired_token")) {
                            result = DeviceAuthExpired.INSTANCE;
                        } else {
                            if (!response.isSuccessful()) {
                                throw new IOException("账号授权失败（" + code + "）");
                            }
                            // Any other 2xx body is parsed as the token set and wrapped as
                            // granted, unlike the refresh case, which returns tokens bare.
                            result = new DeviceAuthGranted(AuthService.parseTokens(new JSONObject(payload)));
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CoroutineUtils.closeFinally(response, e);
                        }
                    }
                    response.close();
                    return result;
                }
                default: {
                    ResultChecks.throwOnFailure(suspendResult);
                    AuthService authService = this.service;
                    final JSONObject refreshRequest = new JSONObject();
                    refreshRequest.put("refreshToken", token);
                    MediaType jsonType = AuthService.JSON_TYPE;
                    // Delegates the POST to the service's postJson, passing false through as is,
                    // and parses the returned JSON as tokens.
                    return AuthService.parseTokens(authService.postJson("https://accounts.example/app/api/v1/auth/refresh", refreshRequest, false));
                }
            }
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves invokeSuspend as the original throwable, so
            // callers see the IOException or JSON error itself.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes caseId explicitly, so create can build any of the three variants.
     */
    public AuthSuspendLambda(String token, AuthService service, Continuation completion, int caseId) {
        super(2, completion);
        this.caseId = caseId;
        this.token = token;
        this.service = service;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable leaves as itself; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
