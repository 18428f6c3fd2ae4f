// Stand-in for the C++ game: Robolectric shadow of AliOSSApi's native callbacks, recorded in
// GameCalls as the game would receive them.
package standin;

import org.cocos2dx.cpp.AliOSSApi;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AliOSSApi.class)
public class ShadowAliOSSApi {

    private static void record(String name, Object... args) {
        GameCalls.record(name, args);
    }

    @Implementation
    protected static void nativeDownloadDataSuccess(boolean isUpload, int clientId, String bucketName, String objectKey, byte[] retStr) {
        record("nativeDownloadDataSuccess", isUpload, clientId, bucketName, objectKey, retStr);
    }

    @Implementation
    protected static void nativeDownloadDataFailure(boolean isUpload, int clientId, String bucketName, String objectKey, String strErrorCode) {
        record("nativeDownloadDataFailure", isUpload, clientId, bucketName, objectKey, strErrorCode);
    }

    @Implementation
    protected static void nativeDownloadDataProgress(boolean isUpload, int clientId, String bucketName, String objectKey, long currentSize, long totalSize) {
        record("nativeDownloadDataProgress", isUpload, clientId, bucketName, objectKey, currentSize, totalSize);
    }

    @Implementation
    protected static void nativeRemoveDataSuccess(int clientId, String bucketName, String objectKey) {
        record("nativeRemoveDataSuccess", clientId, bucketName, objectKey);
    }

    @Implementation
    protected static void nativeRemoveDataFailure(int clientId, String bucketName, String objectKey, String strErrorCode) {
        record("nativeRemoveDataFailure", clientId, bucketName, objectKey, strErrorCode);
    }

    @Implementation
    protected static void nativeListDatasSuccess(int clientId, String bucketName, String prefix, String[] names) {
        record("nativeListDatasSuccess", clientId, bucketName, prefix, names);
    }

    @Implementation
    protected static void nativeListDatasFailure(int clientId, String bucketName, String prefix, String strErrorCode) {
        record("nativeListDatasFailure", clientId, bucketName, prefix, strErrorCode);
    }

    @Implementation
    protected static void nativeGetMetaSuccess(int clientId, String bucketName, String objectKey, int content_size) {
        record("nativeGetMetaSuccess", clientId, bucketName, objectKey, content_size);
    }

    @Implementation
    protected static void nativeGetMetaFailure(int clientId, String bucketName, String objectKey, String strErrorCode) {
        record("nativeGetMetaFailure", clientId, bucketName, objectKey, strErrorCode);
    }
}
