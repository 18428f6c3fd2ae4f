/*
 * Throttles handing Runnables to the GL thread. equeueTask posts at once when no drain runs and
 * the shared in-GL counter is zero, or when queueing is off; otherwise it queues the task and
 * starts a single main-looper timer chain in _run. Each tick sizes a batch from the counter and
 * the previous batch, posts that many and reschedules itself until the queue is empty.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

class RelieveWorker {

	Queue<Runnable> _waitQueue = new LinkedList<Runnable>();
	
	//间隔
	int _checkInterval=100;
	//是否启用队列
	boolean _enableQueue = true;
	//当前渲染中数量
	AtomicInteger _inGLCount = null;
	//默认每次投递数量
	int _feedCount = 10;
	//最近投递的一次数量
	int _fixFeedCount = 0;
	
	RelieveWorker(AtomicInteger cnt, boolean enableReliveMode)
	{
		_inGLCount = cnt;
		_enableQueue = enableReliveMode;
	}
	
	//是否正在投递队列 true表示正在
	boolean _running = false;
	Handler _handler = new Handler(Looper.getMainLooper());
	
	private void postGLRun(Runnable r)
	{
		_inGLCount.getAndIncrement();
		Cocos2dxHelper.runOnGLThread(r);
	}
	
	Runnable _run = new Runnable()
	{
		@Override
		public void run() {
			try {
				//当前渲染线程里的渲染中数量
				int ing = _inGLCount.get();
				//默认每次渲染队列中取出的数量
				int copyCount = _feedCount;
				if(ing > 0 && _fixFeedCount > 0)
				{
					//如果当前渲染有在执行中的，那么根据上次投递数量-当前正在执行中的，平滑渲染
					//这里取上次投递数量的50%
					copyCount = (_fixFeedCount / 2) - ing;
					if(copyCount < 1)
						copyCount = 1;
				}
				
				if(ing <= 0)//渲染线程中没有在渲染中的，加速取出，多取一个数
					_feedCount++;
				else
					_feedCount--;

				if(_feedCount < 2)
					_feedCount = 2;

				boolean hasNext = true;
				synchronized (_waitQueue)
				{
					int cnt = _waitQueue.size();
					//重新计算本次投递数量
					_fixFeedCount = 0;
					for(int i=0;i<copyCount;i++)
					{
						Runnable r = _waitQueue.poll();//取第一个
						// An empty poll clears _running and stops the chain, so the next queued
						// task starts a new one.
						if(r == null)
						{
							//已经为空则退出
							hasNext = false;
							_running = false;//清除标记
							break;
						}
						_fixFeedCount++;//投递数量增加
						postGLRun(r);
					}
				}
				//是否继续调用定时器
				if(hasNext)
					_handler.postDelayed(this, _checkInterval);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	
	public void equeueTask(Runnable r, boolean ifRepeatKillFirst)
	{
		int ing = _inGLCount.get();
		if((!_running && ing <= 0) || !_enableQueue)
		{
			//如果没在执行中并且渲染线程中没有正在渲染的渲染帧，或者未启用队列，那么直接投递执行
			postGLRun(r);
			return;
		}
		
		//否则，就放入队列
		synchronized (_waitQueue)
		{
			// Drops the new task whenever any task is already waiting, not only a duplicate.
			if(ifRepeatKillFirst && _waitQueue.size() > 0)
			{
				//假如已经存在待投递，直接忽略，不投递执行
				return;
			}
			_waitQueue.add(r);
			//如果没在执行中，则执行，单任务
			if(!_running)
			{
				_running = true;
				_handler.postDelayed(_run, _checkInterval / 2);//半个间隔时间
			}
		}
	}
}
