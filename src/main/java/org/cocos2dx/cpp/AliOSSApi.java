/*
 * Static bridge between native game code and the object storage SDK: native code starts uploads,
 * downloads, deletes, metadata lookups and prefix listings on an OSSWrapper, and results come back
 * through the native* methods, addressed by the wrapper's client id plus bucket and key or prefix.
 * init must run first because client creation and the HTTP token fetch read the activity, and
 * setConfig only affects clients created after it, since its values are copied into each new
 * ClientConfiguration. Each operation builds a string task key, returns early if that key is
 * already registered in the wrapper's task map, and otherwise starts the SDK call and registers
 * the returned task. The completion callbacks remove the key before reporting, so the same
 * operation can be started again, and the cancel* methods rebuild the same key to find the task.
 * Credentials come either from an HTTP token service or from JSON text cached on the wrapper and
 * replaced through setOSSCacheTokenText.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AliOSSApi {

    /**
     * 初始化配置,只调用一次
     *
     * @param activity
     */
    public static void init(AppActivity activity) {
        // Both createOSSClient variants and the HTTP token provider read resources or the
        // application context from this field; if init has not run, they hit a
        // NullPointerException, which they catch.
        _appActivity = activity;

        // Turns on the SDK's own logging for every client, not just one wrapper.
        OSSLog.enableLog();
    }


    /**
     * 网络配置
     *
     * @param connectionTimeout
     * @param socketTimeout
     * @param maxConcurrentRequest
     * @param maxErrorRetry
     */
    public static void setConfig(int connectionTimeout, int socketTimeout, int maxConcurrentRequest, int maxErrorRetry) {
        // Only stored here; the createOSSClient methods copy these into a new ClientConfiguration,
        // so clients that already exist keep their old settings.
        _connectionTimeout = connectionTimeout;
        _socketTimeout = socketTimeout;
        _maxConcurrentRequest = maxConcurrentRequest;
        _maxErrorRetry = maxErrorRetry;
    }

    /**
     * 异步上传数据
     *
     * @param oss
     * @param bucketName
     * @param objectKey
     * @return
     */

    public static boolean asyncUploadData(final OSSWrapper oss, final String bucketName, final String objectKey, byte[] uploadData) {
        try {
            // Example: bucket "b" and key "a/x.png" give "u:b&a/x.png", the same key that
            // cancelUploadTask and the completion callback derive.
            final String taskKey = getUploadTaskKey(bucketName, objectKey);

            // A second upload of the same bucket and key while one is registered is not started,
            // yet the method still returns true, so the caller gets no separate signal for the
            // duplicate.
            if (oss.hasTask(taskKey)) {
                Log.e("oss repeat uploadData", bucketName + objectKey);
                return true;
            }

            // The whole payload is passed in memory as one byte array.
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadData);

            // Upload progress goes through the same native progress entry point as downloads, with
            // isUpload set to true; exceptions are caught so a failure in native code does not
            // propagate into the SDK callback.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    try {
                        nativeDownloadDataProgress(true, oss._clientId, bucketName, objectKey, currentSize, totalSize);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Holding the map's lock while the task is started and registered means a completion
            // callback that calls removeTask from another thread has to wait until the entry
            // exists, so it cannot run first and leave a stale key that would block later uploads.
            synchronized (oss._asyncTask) {
                OSSAsyncTask task = oss._oss.asyncPutObject(put, new OSSUploadDataCompletedCallback(oss, bucketName, objectKey));
                // Stores the task under taskKey unless the key is already present, in which case
                // the map keeps the older task.
                oss.tryAsyncTaskLockness(taskKey, task);
            }

            Log.e("oss uploadData", bucketName + objectKey);

        } catch (Exception e) {
            // Any exception while building or starting the request, including one thrown by the
            // SDK call, makes the method return false.
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 异步上传数据
     *
     * @param oss
     * @param bucketName
     * @param objectKey
     * @param uploadData
     * @param callback_url
     * @param vars
     * @return
     */

    public static boolean asyncUploadDataEx(
            final OSSWrapper oss,
            final String bucketName,
            final String objectKey,
            byte[] uploadData,
            final String callback_url,
            Map vars) {

        try {
            // Uses the same key scheme and duplicate rule as asyncUploadData, so a plain upload
            // and an upload with a server callback for the same object block each other.
            final String taskKey = getUploadTaskKey(bucketName, objectKey);

            if (oss.hasTask(taskKey)) {
                Log.e("oss repeat uploadData", bucketName + objectKey);
                return true;
            }

            PutObjectRequest put;
            put = new PutObjectRequest(bucketName, objectKey, uploadData);

            // Callback body template: each custom variable adds one field, and the closing brace
            // is appended after the loop.
            String cbBody = "{\"mimeType\":${mimeType},\"size\":${size}";

            // 回调参数
            Map callbackVars = new HashMap<String, String>();

            // vars must be non-null and hold String keys and values; a null map or a non-String
            // entry throws, and the outer catch turns that into a false return.
            Iterator iter = vars.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();

                // Example: vars {"uid":"7"} adds the callback variable "x:uid"="7" and appends
                // ,"uid":${x:uid}, giving {"mimeType":${mimeType},"size":${size},"uid":${x:uid}}
                // once the body is closed.
                callbackVars.put("x:" + key, val);

                cbBody += String.format(",\"%s\":${x:%s}", key, key);
            }

            final String _cbBody = cbBody + "}";

            Log.d("callback_body", _cbBody);

            // The callback host is this client's endpoint and the body type is JSON; the anonymous
            // HashMap subclass fills itself in its instance initializer.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", callback_url);
                    put("callbackHost", oss._endpoint);
                    put("callbackBodyType", "application/json");
                    put("callbackBody", _cbBody);
                }
            });

            // Supplies the values for the x: placeholders referenced in callbackBody.
            put.setCallbackVars(callbackVars);

            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    try {
                        nativeDownloadDataProgress(true, oss._clientId, bucketName, objectKey, currentSize, totalSize);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same lock and the same completion callback class as asyncUploadData, so success and
            // failure are reported identically for both upload forms.
            synchronized (oss._asyncTask) {
                OSSAsyncTask task = oss._oss.asyncPutObject(put, new OSSUploadDataCompletedCallback(oss, bucketName, objectKey));
                oss.tryAsyncTaskLockness(taskKey, task);
            }

            Log.e("oss uploadData", bucketName + objectKey);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 取消上传文件
     *
     * @param bucketName
     * @param objectKey
     * @return
     */

    public static boolean cancelUploadTask(OSSWrapper oss, String bucketName, String objectKey) {
        String taskKey = getUploadTaskKey(bucketName, objectKey);

        // Returns false when no upload with this bucket and key is registered or when cancel
        // throws; the map entry is not removed here.
        return oss.cancelTask(taskKey);
    }


    /**
     * 异步下载数据
     *
     * @param bucketName
     * @param objectKey
     * @return
     */
    public static boolean asyncDownloadData(final OSSWrapper oss, final String bucketName, final String objectKey) {

        try {
            // Download keys use the "d:" prefix, so a download and an upload of the same object
            // have separate entries and can run together.
            final String taskKey = getDownloadTaskKey(bucketName, objectKey);

            // A repeated request for a download that is already registered is ignored and still
            // returns true.
            if (oss.hasTask(taskKey)) {
                return true;
            }

            GetObjectRequest obj = new GetObjectRequest(bucketName, objectKey);

            // Download progress is reported with isUpload false and is also written to the SDK
            // debug log.
            obj.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                @Override
                public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                    OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);

                    try {
                        nativeDownloadDataProgress(false, oss._clientId, bucketName, objectKey, currentSize, totalSize);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Started and registered under the map's lock for the same reason as uploads.
            synchronized (oss._asyncTask) {
                OSSAsyncTask task = oss._oss.asyncGetObject(obj, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        try {
                            // The key is freed before the body is read, so a new download of the
                            // same object can start while this one is still copying.
                            oss.removeTask(taskKey);

                            InputStream inputStream = result.getObjectContent();

                            // Reads the whole object into memory in 1024-byte chunks until read
                            // returns -1, then hands all the bytes to native code in a single
                            // call.
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                byteArrayOutputStream.write(buffer, 0, len);
                            }
                            byteArrayOutputStream.close();
                            byte[] retStr = byteArrayOutputStream.toByteArray();
                            inputStream.close();

                            Log.e("oss download:", bucketName + ":" + objectKey + byteArrayOutputStream.toString());

                            nativeDownloadDataSuccess(false, oss._clientId, bucketName, objectKey, retStr);

                        } catch (Exception e) {
                            // If reading fails, the stream is closed quietly and the failure is
                            // reported with the fixed code "00000", the same code used for client
                            // exceptions.
                            e.printStackTrace();
                            IOUtils.safeClose(result.getObjectContent());
                            nativeDownloadDataFailure(false, oss._clientId, bucketName, objectKey, "00000");
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        oss.removeTask(taskKey);

                        // Error code rule shared by every failure handler in this class: "unknown"
                        // when neither exception is set, "00000" for a client exception, and the
                        // service's own error code when a service exception exists, which wins if
                        // both are set because it is checked second.
                        String strErrorCode = "unknown";

                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                            clientExcepion.toString();
                            strErrorCode = "00000";
                        }

                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            serviceException.toString();

                            strErrorCode = serviceException.getErrorCode();
                        }

                        nativeDownloadDataFailure(false, oss._clientId, bucketName, objectKey, strErrorCode);
                    }
                });

                oss.tryAsyncTaskLockness(taskKey, task);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 取消下载任务
     *
     * @param oss
     * @param bucketName
     * @param objectKey
     * @return
     */
    public static boolean cancelDownloadTask(OSSWrapper oss, String bucketName, String objectKey) {
        String taskKey = getDownloadTaskKey(bucketName, objectKey);

        return oss.cancelTask(taskKey);
    }

    /**
     * 删除文件
     *
     * @param oss
     * @param bucketName
     * @param objectKey
     * @return
     */
    public static boolean asyncRemoveData(final OSSWrapper oss, final String bucketName, final String objectKey) {
        try {
            // Delete keys use the "rm:" prefix, e.g. "rm:b&a/x.png" for bucket "b" and key
            // "a/x.png".
            final String taskKey = getRemoveTaskKey(bucketName, objectKey);

            // A repeated delete of an object whose delete is already registered is ignored and
            // returns true.
            if (oss.hasTask(taskKey)) {
                return true;
            }

            DeleteObjectRequest delete = new DeleteObjectRequest(bucketName, objectKey);

            synchronized (oss._asyncTask) {
                OSSAsyncTask task = oss._oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                        // The key is freed first, and the success report carries only the client
                        // id, bucket and key, with no result data.
                        oss.removeTask(taskKey);

                        nativeRemoveDataSuccess(oss._clientId, bucketName, objectKey);

                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // Picks the error code with the same rule as the download failure handler.
                        oss.removeTask(taskKey);

                        String strErrorCode = "unknown";

                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                            clientExcepion.toString();
                            strErrorCode = "00000";
                        }

                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            serviceException.toString();

                            strErrorCode = serviceException.getErrorCode();
                        }

                        nativeRemoveDataFailure(oss._clientId, bucketName, objectKey, strErrorCode);
                    }
                });

                oss.tryAsyncTaskLockness(taskKey, task);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    /**
     * 取消删除任务
     *
     * @param oss
     * @param bucketName
     * @param objectKey
     * @return
     */
    public static boolean cancelRemoveTask(OSSWrapper oss, String bucketName, String objectKey) {
        String taskKey = getRemoveTaskKey(bucketName, objectKey);

        return oss.cancelTask(taskKey);
    }

    /**
     * 获取文件Meta信息
     *
     * @param oss
     * @param bucketName
     * @param objectKey
     * @return
     */
    public static boolean asyncGetMeta(final OSSWrapper oss, final String bucketName, final String objectKey) {

        try {
            // Metadata lookups use the "m:" prefix, so they do not collide with transfers or
            // deletes of the same object.
            final String taskKey = getMetaTaskKey(bucketName, objectKey);

            if (oss.hasTask(taskKey)) {
                return true;
            }

            // 创建并设置HeadObjectRequest
            HeadObjectRequest head = new HeadObjectRequest(bucketName, objectKey);

            synchronized (oss._asyncTask) {
                OSSAsyncTask task = oss._oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                        oss.removeTask(taskKey);

                        try {
                            // Only the content length is passed on, narrowed to int; any exception
                            // while reading the metadata is reported as "get_size_exception"
                            // instead.
                            nativeGetMetaSuccess(oss._clientId, bucketName, objectKey, (int) result.getMetadata().getContentLength());

                        } catch (Exception e) {
                            nativeGetMetaFailure(oss._clientId, bucketName, objectKey, "get_size_exception");
                        }
                    }

                    @Override
                    public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // Picks the error code with the same rule as the download failure handler.
                        oss.removeTask(taskKey);

                        String strErrorCode = "unknown";

                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                            clientExcepion.toString();
                            strErrorCode = "00000";
                        }

                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            serviceException.toString();

                            strErrorCode = serviceException.getErrorCode();
                        }

                        nativeGetMetaFailure(oss._clientId, bucketName, objectKey, strErrorCode);
                    }
                });

                oss.tryAsyncTaskLockness(taskKey, task);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    /**
     * 取消获取Meta信息任务
     *
     * @param oss
     * @param bucketName
     * @param objectKey
     * @return
     */
    public static boolean cancelGetMetaTask(OSSWrapper oss, String bucketName, String objectKey) {
        String taskKey = getMetaTaskKey(bucketName, objectKey);

        return oss.cancelTask(taskKey);
    }

    /**
     * 获取目录下列表
     *
     * @param oss
     * @param bucketName
     * @param prefix
     * @return
     */
    public static boolean asyncListDatas(final OSSWrapper oss, final String bucketName, final String prefix) {

        try {
            // Listing keys use the prefix instead of an object key, e.g. bucket "b" and prefix
            // "img/" give "ls:b&img/".
            final String taskKey = getListTaskKey(bucketName, prefix);

            if (oss.hasTask(taskKey)) {
                return true;
            }

            // Only the prefix is set, and only this single response is reported; no follow-up
            // requests are made for further results.
            ListObjectsRequest listObjects = new ListObjectsRequest(bucketName);

            listObjects.setPrefix(prefix);

            synchronized (oss._asyncTask) {
                OSSAsyncTask task = oss._oss.asyncListObjects(listObjects, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
                    @Override
                    public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                        oss.removeTask(taskKey);

                        Log.d("AyncListObjects", "Success!");
                        for (int i = 0; i < result.getObjectSummaries().size(); i++) {
                            Log.d("AyncListObjects",
                                    "object: " + result.getObjectSummaries().get(i).getKey() + " "
                                            + result.getObjectSummaries().get(i).getETag() + " "
                                            + result.getObjectSummaries().get(i).getLastModified());
                        }

                        // An empty result reaches native code as null rather than as an empty
                        // array, so the native side must handle null.
                        if (result.getObjectSummaries().size() <= 0) {
                            nativeListDatasSuccess(oss._clientId, bucketName, prefix, null);
                        } else {
                            // Otherwise the array holds the object keys in the order the response
                            // lists them.
                            String[] names = new String[result.getObjectSummaries().size()];

                            for (int i = 0; i < result.getObjectSummaries().size(); i++) {
                                names[i] = result.getObjectSummaries().get(i).getKey();
                            }

                            nativeListDatasSuccess(oss._clientId, bucketName, prefix, names);
                        }
                    }

                    @Override
                    public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // Picks the error code with the same rule as the download failure handler.
                        oss.removeTask(taskKey);

                        // 请求异常
                        String strErrorCode = "unknown";

                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            clientExcepion.toString();
                            strErrorCode = "00000";
                        }

                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            serviceException.toString();

                            strErrorCode = serviceException.getErrorCode();
                        }

                        nativeListDatasFailure(oss._clientId, bucketName, prefix, strErrorCode);
                    }
                });

                oss.tryAsyncTaskLockness(taskKey, task);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    /**
     * 取消获取列表任务
     */
    public static boolean cancelListDatas(OSSWrapper oss, String bucketName, String prefix) {
        String taskKey = getListTaskKey(bucketName, prefix);

        return oss.cancelTask(taskKey);
    }


    /////////////////////////////////////////////////////
    // 内容执行
    /////////////////////////////////////////////////////


    private static class OSSUploadDataCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        /**
         * Bucket and key are captured when the upload starts, so the callback can rebuild the task
         * key and address the native reports.
         */
        OSSWrapper _oss = null;
        String _bucketName = "";
        String _objectKey = "";

        OSSUploadDataCompletedCallback(OSSWrapper oss, String bucketName, String objectKey) {
            _oss = oss;
            _bucketName = bucketName;
            _objectKey = objectKey;
        }

        /**
         * Rebuilds the same "u:" key that the upload methods registered.
         */
        String getTaskKey() {
            return getUploadTaskKey(_bucketName, _objectKey);
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            Log.d("PutObject", "UploadSuccess");

            Log.d("ETag", result.getETag());

            Log.d("RequestId", result.getRequestId());

            // Frees the key before reporting, so an upload of the same object that native code
            // starts in response is not treated as a duplicate.
            _oss.removeTask(getTaskKey());

            // Success is reported through the download success entry point with isUpload true and
            // null data; the ETag and request id are only logged.
            nativeDownloadDataSuccess(true, _oss._clientId, _bucketName, _objectKey, null);

        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                              ServiceException serviceException) {
            // Picks the error code with the same rule as the other failure handlers.
            _oss.removeTask(getTaskKey());

            // 请求异常
            String strErrorCode = "unknown";

            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
                clientExcepion.toString();
                strErrorCode = "00000";
            }
            if (serviceException != null) {
                // 服务异常
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
                serviceException.toString();

                strErrorCode = serviceException.getErrorCode();
            }

            // Failure also goes through the shared download failure entry point, flagged as an
            // upload.
            nativeDownloadDataFailure(true, _oss._clientId, _bucketName, _objectKey, strErrorCode);
        }
    }

    ////////////////////////////////////////////////////////
    // 内容定义
    ////////////////////////////////////////////////////////

    // Activity 引用
    private static AppActivity _appActivity = null;

    // 网络数据
    private static int _connectionTimeout = 15 * 1000;
    /**
     * Defaults used until setConfig changes them: 15000 ms for both timeouts, 5 concurrent
     * requests and 2 retries.
     */
    private static int _socketTimeout = 15 * 1000;

    private static int _maxConcurrentRequest = 5;
    private static int _maxErrorRetry = 2;

    /**
     * Each key is an operation prefix, then the bucket, then "&", then the object key or list
     * prefix; the different prefixes keep different operations on the same object in separate map
     * entries.
     */
    public static String getUploadTaskKey(String bucketName, String objectKey) {
        return "u:" + bucketName + "&" + objectKey;
    }

    public static String getDownloadTaskKey(String bucketName, String objectKey) {
        return "d:" + bucketName + "&" + objectKey;
    }

    public static String getMetaTaskKey(String bucketName, String objectKey) {
        return "m:" + bucketName + "&" + objectKey;
    }

    public static String getRemoveTaskKey(String bucketName, String objectKey) {
        return "rm:" + bucketName + "&" + objectKey;
    }

    public static String getListTaskKey(String bucketName, String prefix) {
        return "ls:" + bucketName + "&" + prefix;
    }

    /**
     * Implemented in native code; the download success, failure and progress methods also serve
     * uploads through isUpload, and retStr is null for uploads.
     */
    public native static void nativeDownloadDataSuccess(boolean isUpload, int clientId, String bucketName, String objectKey, byte[] retStr);

    public native static void nativeDownloadDataFailure(boolean isUpload, int clientId, String bucketName, String objectKey, String strErrorCode);

    public native static void nativeDownloadDataProgress(boolean isUpload, int clientId, String bucketName, String objectKey, long currentSize, long totalSize);

    public native static void nativeRemoveDataSuccess(int clientId, String bucketName, String objectKey);

    public native static void nativeRemoveDataFailure(int clientId, String bucketName, String objectKey, String strErrorCode);

    public native static void nativeListDatasSuccess(int clientId, String bucketName, String prefix, String[] names);

    public native static void nativeListDatasFailure(int clientId, String bucketName, String prefix, String strErrorCode);

    public native static void nativeGetMetaSuccess(int clientId, String bucketName, String objectKey, int content_size);

    public native static void nativeGetMetaFailure(int clientId, String bucketName, String objectKey, String strErrorCode);

    ////////////////////////////////////////////////////////
    // 动态 AK 更新
    ////////////////////////////////////////////////////////

    /**
     * 获取凭证
     *
     * @return
     */
    public static OSSCredentialProvider createCredentialProvider() {
        // The SDK calls getFederationToken whenever it needs credentials; this provider fetches
        // them over HTTP on each call, from the server URL in the string resource
        // "talsaren_server_url" followed by a fixed token path.
        return new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    Log.e("oss cp==:", "starting");
                    // Needs init to have run; a missing activity or resource throws here and ends
                    // in a null token.
                    URL stsUrl = new URL(_appActivity.getString(TalsaRenRhelper.getStringResIDByName(_appActivity, "talsaren_server_url")) + "/service/oss/token.do");

                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();

                    InputStream input = conn.getInputStream();

                    // The response must be a JSON object with string fields AccessKeyId,
                    // AccessKeySecret, SecurityToken and Expiration; a missing field makes
                    // getString throw.
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");

                    Log.e("oss cp:", "token received");

                    JSONObject jsonObjs = new JSONObject(jsonText);

                    // 实现次虚方法，创建凭证
                    String ak = jsonObjs.getString("AccessKeyId");
                    String sk = jsonObjs.getString("AccessKeySecret");
                    String token = jsonObjs.getString("SecurityToken");
                    String expiration = jsonObjs.getString("Expiration");
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    // Any network, HTTP or JSON failure returns null instead of a token.
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    public static OSSWrapper createOSSClient(int clientId, String endPoint) {
        // Returns null if setup fails before the wrapper exists, or a wrapper with a null _oss if
        // the client constructor throws, for example when init was not called.
        OSSWrapper wrapper = null;

        try {
            ClientConfiguration conf = new ClientConfiguration();

            // 连接超时或读写超时，可以通过此接口修改，默认15s。
            conf.setConnectionTimeout(_connectionTimeout);
            conf.setSocketTimeout(_socketTimeout);

            // 最大并发请求数，默认5个
            conf.setMaxConcurrentRequest(_maxConcurrentRequest);

            // 最大错误重试次数，默认2次
            conf.setMaxErrorRetry(_maxErrorRetry);

            wrapper = new OSSWrapper();
            wrapper._clientId = clientId;
            wrapper._endpoint = endPoint;
            // The SDK client gets the application context, and credentials come from the HTTP
            // token provider.
            wrapper._oss = new OSSClient(_appActivity.getApplicationContext(), endPoint, AliOSSApi.createCredentialProvider(), conf);

            Log.e("oss createClient", endPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wrapper;
    }


    /**
     * 动态 Ex
     */
    public static OSSWrapper createOSSClientEx(int clientId, String endPoint, String jsonStsToken) {
        // Same setup as createOSSClient, but credentials come from token JSON cached on the
        // wrapper, so no HTTP fetch happens, and the caller provides fresh JSON through
        // setOSSCacheTokenText.
        OSSWrapper wrapper = null;

        try {
            ClientConfiguration conf = new ClientConfiguration();

            // 连接超时或读写超时，可以通过此接口修改，默认15s。
            conf.setConnectionTimeout(_connectionTimeout);
            conf.setSocketTimeout(_socketTimeout);

            // 最大并发请求数，默认5个
            conf.setMaxConcurrentRequest(_maxConcurrentRequest);

            // 最大错误重试次数，默认2次
            conf.setMaxErrorRetry(_maxErrorRetry);

            wrapper = new OSSWrapper();
            wrapper._clientId = clientId;
            wrapper._endpoint = endPoint;
            // Set before the provider is built, so the first credential request already has text
            // to parse.
            wrapper._cacheOSSTokenText = jsonStsToken;

            // The provider keeps a reference to this wrapper and rereads _cacheOSSTokenText every
            // time the SDK asks for a token.
            wrapper._oss = new OSSClient(_appActivity.getApplicationContext(), endPoint, new ZDCredentialProvider(wrapper), conf);

            Log.e("oss createClient", endPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wrapper;
    }

    /**
     * 重置STS Token
     *
     * @param wrapper
     * @param token
     * @return
     */
    public static boolean setOSSCacheTokenText(OSSWrapper wrapper, String token) {

        try {
            // Locks the wrapper itself, the same monitor ZDCredentialProvider uses when it reads,
            // so the provider's next read sees the new text.
            synchronized (wrapper) {
                wrapper._cacheOSSTokenText = token;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always returns true; the text is only checked when the provider next parses it.
        return true;
    }

    // 动态密钥获取
    private static class ZDCredentialProvider extends OSSFederationCredentialProvider {
        OSSWrapper _ossWrapper = null;

        ZDCredentialProvider(OSSWrapper ossWrapper) {
            _ossWrapper = ossWrapper;
        }

        @Override
        public OSSFederationToken getFederationToken() {
            // Parses the cached JSON for the same four fields as the HTTP provider; text that is
            // not a JSON object with those fields throws, and the method returns null.
            try {
                String jsonText = null;

                // Read under the wrapper's lock so that text stored by setOSSCacheTokenText on
                // another thread is seen.
                synchronized (_ossWrapper) {
                    jsonText = _ossWrapper._cacheOSSTokenText;
                }

                JSONObject jsonObjs = new JSONObject(jsonText);

                // 实现次虚方法，创建凭证
                String ak = jsonObjs.getString("AccessKeyId");
                String sk = jsonObjs.getString("AccessKeySecret");
                String token = jsonObjs.getString("SecurityToken");
                String expiration = jsonObjs.getString("Expiration");
                return new OSSFederationToken(ak, sk, token, expiration);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
