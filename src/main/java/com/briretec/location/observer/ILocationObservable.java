package com.briretec.location.observer;

/**
 * P is the location result type and T is the address type. The two subscriber kinds are kept
 * apart: LocationObserver gets both values and LocationObserver2 gets only P.
 */
abstract class ILocationObservable<P, T> {


    /**
     * 增加监听器，包括预设地址和实时地址
     *
     * @param observer 监听者
     */
    abstract void subscribe(LocationObserver<P, T> observer);

    /**
     * 增加监听器，仅有定位结果
     *
     * @param observer 监听者
     */
    abstract void subscribe2(LocationObserver2<P> observer);

    /**
     * 删除监听者
     *
     * @param observer 监听者
     */
    abstract void unSubscribe(LocationObserver<P, T> observer);

    /**
     * 删除监听者
     *
     * @param observer 监听者
     */
    abstract void unSubscribe2(LocationObserver2<P> observer);

    /**
     * 将当前结果推送给订阅者，显示定位+预设地址/实时地址
     *
     * @param pdata 定位结果
     * @param tdata 地址信息
     */
    abstract void notify(P pdata, T tdata);

    /**
     * 将当前结果推送给订阅者，显示定位
     *
     * @param pdata 定位结果
     */
    abstract void notify2(P pdata);

    abstract void onDestroy();
}
