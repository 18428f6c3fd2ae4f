/*
 * Holds the per-client state that AliOSSApi works with: the id echoed in native callbacks, the SDK
 * client, its endpoint, the cached token JSON, and a map from task keys to tasks in flight. Every
 * map access here locks the map itself, the same monitor AliOSSApi holds while it starts and
 * registers a task.
 */
package org.cocos2dx.cpp;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.util.HashMap;

class OSSWrapper {
    public int _clientId = 0;
    public OSS _oss = null;
    public HashMap<String, OSSAsyncTask> _asyncTask = new HashMap<String, OSSAsyncTask>();

    public String _endpoint = "";
    public String _cacheOSSTokenText = "";

    /**
     * 尝试异步任务上锁
     *
     * @param taskKey
     * @param newTask
     * @return
     */
    public boolean tryAsyncTaskLockness(String taskKey, OSSAsyncTask newTask) {
        synchronized (_asyncTask) {
            // Only the first task stored under a key is kept; if the key already exists, the
            // method returns false and leaves the map unchanged.
            if (_asyncTask.containsKey(taskKey)) {
                return false;
            }

            _asyncTask.put(taskKey, newTask);
        }

        return true;
    }

    /**
     * 是否存在任务
     *
     * @param taskKey
     * @return
     */
    public boolean hasTask(String taskKey) {
        boolean ret = false;
        synchronized (_asyncTask) {
            ret = _asyncTask.containsKey(taskKey);
        }

        return ret;
    }

    /**
     * 删除任务
     *
     * @param taskKey
     */
    public void removeTask(String taskKey) {
        synchronized (_asyncTask) {
            try {
                _asyncTask.remove(taskKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消任务
     *
     * @param taskKey
     */
    public boolean cancelTask(String taskKey) {
        synchronized (_asyncTask) {
            OSSAsyncTask task = _asyncTask.get(taskKey);

            // Returns false when nothing is registered under the key or when cancel throws.
            // Cancelling leaves the entry in the map, because only removeTask deletes keys.
            if (task == null) {
                return false;
            } else {
                try {
                    task.cancel();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }
}
