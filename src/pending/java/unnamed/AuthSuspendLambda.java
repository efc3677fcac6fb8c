package unnamed;

import java.io.IOException;

/**
 * One coroutine body for three requests chosen by caseId: 0 reads the account, 1 polls for a
 * device token, and any other value refreshes tokens. token holds the bearer token, device code or
 * refresh token to match.
 */
public final class AuthSuspendLambda extends CoroutineLambda implements Lambda2 {
    public final int caseId;
    public final String token;
    public final AuthService service;

    /**
     * This constructor always selects the refresh case.
     */
    public AuthSuspendLambda(AuthService service, String token, TaskContinuation completion) {
        super(2, completion);
        caseId = 2;
        this.service = service;
        this.token = token;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (caseId) {
            case 0:
                return ((AuthSuspendLambda) create((TaskContinuation) p2, (CoroutineScope2) p1)).invokeSuspend(UnitValue.INSTANCE);
            case 1:
                return ((AuthSuspendLambda) create((TaskContinuation) p2, (CoroutineScope2) p1)).invokeSuspend(UnitValue.INSTANCE);
            default:
                return ((AuthSuspendLambda) create((TaskContinuation) p2, (CoroutineScope2) p1)).invokeSuspend(UnitValue.INSTANCE);
        }
    }

    @Override
    public final TaskContinuation create(TaskContinuation completion, Object value) {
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
                    ViewAndCoroutineUtils.throwOnFailure(suspendResult);
                    final RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.url("https://accounts.example/app/api/v1/account");
                    requestBuilder.addHeader("Authorization", "Bearer ".concat(token));
                    Request request = new Request(requestBuilder);
                    HttpClient client = service.client;
                    HttpResponse response = new HttpCall(client, request).execute();
                    AccountInfo account;
                    // The response is closed on both paths: closeFinally on failure and close() on
                    // success.
                    try {
                        if (!response.successful) {
                            throw new IOException("账号状态读取失败（" + response.code + "）");
                        }
                        account = AuthService.parseAccount(new JsonObject(response.body.string()).getObject("account"));
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CoroutineUtils.closeFinally(response, e);
                        }
                    }
                    response.close();
                    return account;
                }
                case 1: {
                    String deviceCode = token;
                    ViewAndCoroutineUtils.throwOnFailure(suspendResult);
                    RequestBuilder request = new RequestBuilder();
                    request.url("https://accounts.example/app/api/v1/auth/device/token");
                    int bodyFlags = RequestBodyInfo.flags;
                    JsonObject deviceCodeRequest = new JsonObject();
                    deviceCodeRequest.put(deviceCode, "deviceCode");

                    String str = deviceCodeRequest.toString();
                    str.getClass();

                    request.method("POST", RequestBodies.create(str, AuthService.JSON_TYPE));
                    Request built = new Request(request);
                    HttpClient client = service.client;
                    HttpResponse response = new HttpCall(client, built).execute();
                    int code = response.code;
                    Object result;
                    try {
                        String payload = response.body.string();
                        // 428 means authorization is still pending, and 400 with error
                        // expired_token means the device code expired. Both are returned as
                        // results, not thrown.
                        if (code == 428) {
                            result = DeviceAuthPending.INSTANCE;
                        } else if (code == 400 && ObjectUtils.areEqual(new JsonObject(StringUtils.isBlank(payload) ? "{}" : payload).optString("error", ""), "expired_token")) {
                            result = DeviceAuthExpired.INSTANCE;
                        } else {
                            if (!response.successful) {
                                throw new IOException("账号授权失败（" + code + "）");
                            }
                            result = new DeviceAuthGranted(AuthService.parseTokens(new JsonObject(payload)));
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
                    ViewAndCoroutineUtils.throwOnFailure(suspendResult);
                    AuthService authService = this.service;
                    final JsonObject refreshRequest = new JsonObject();
                    refreshRequest.put(token, "refreshToken");
                    ContentType jsonType = AuthService.JSON_TYPE;
                    // Unlike the other cases, this one sends its request through postJson.
                    return AuthService.parseTokens(authService.postJson("https://accounts.example/app/api/v1/auth/refresh", refreshRequest, false));
                }
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, reaches the coroutine unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public AuthSuspendLambda(String token, AuthService service, TaskContinuation completion, int caseId) {
        super(2, completion);
        this.caseId = caseId;
        this.token = token;
        this.service = service;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
