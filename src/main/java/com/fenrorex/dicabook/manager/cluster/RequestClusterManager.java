/*
 * Holds the shared state of a cluster run: running flags, a progress counter and the view model
 * that shows progress. requestCluster submits a RequestClusterCallable to a fresh single-thread
 * executor. getFutureIsSuccess later blocks for its result and clears the API flag.
 */
package com.fenrorex.dicabook.manager.cluster;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.LoadDevicePhoto;
import com.fenrorex.dicabook._0_photo_select.viewmodel.PictureActivityViewModel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestClusterManager {
    private String TAG = "RequestClusterManager";
    static RequestClusterManager requestClusterManager;
    private volatile Future<Boolean> futureIsSuccess;

    public volatile boolean isRunning_COMP = false;
    public volatile boolean isRunning_GPS = false;
    public volatile boolean isRunning_API = false;
    public PictureActivityViewModel viewModel;

    AtomicInteger curCnt;
    public int curProgress;

    private RequestClusterManager() {}

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static RequestClusterManager getInstance(){
        if(requestClusterManager == null){
            requestClusterManager = new RequestClusterManager();
        }
        return requestClusterManager;
    }


    public void requestCluster(
            LoadDevicePhoto.DeviceResultData deviceResultData,
            PictureActivityViewModel viewModel
    ){
        // curCnt is reset before submitting, because the callable's worker tasks increment it to
        // report progress.
        this.curCnt = new AtomicInteger();

        ExecutorService executor = Executors.newSingleThreadExecutor();

        RequestClusterCallable callable = new RequestClusterCallable(this, deviceResultData);

        futureIsSuccess = executor.submit(callable);

        this.viewModel = viewModel;
    }


    /**
     * Blocks until the callable ends, so requestCluster must have run first. Interruption or a
     * thrown error yields false, and isRunning_API is cleared either way.
     */
    public Boolean getFutureIsSuccess(){
        Boolean result;
        try {
            result = futureIsSuccess.get();
        } catch (ExecutionException | InterruptedException e) {
            isRunning_API = false;
            return false;
        }
        isRunning_API = false;
        return result;
    }

    public boolean getIsRunning(){
        return isRunning_API || isRunning_COMP || isRunning_GPS;
    }

    /**
     * Called from worker threads with a value from 0 to 100 and forwarded to the view model when
     * one is set.
     */
    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
        if(viewModel != null){
            viewModel.setClusterLoadingProgress(curProgress);
        }
    }

    public void setViewModel(PictureActivityViewModel viewModel){
        this.viewModel = viewModel;
    }
}
