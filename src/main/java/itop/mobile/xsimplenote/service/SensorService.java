/*
 * Detects a forward-then-back tilt of the phone from accelerometer readings and, when overturn is
 * enabled in settings, opens a note screen. The inner SensorListener runs a phase machine over the
 * readings. When Z swings forward and then averages clearly negative, it starts this service with
 * "sensor_state" 1. When Z returns above the start threshold, it sends "sensor_state" 0. onStart
 * turns that 1-then-0 pair into a single shake and calls triggerAction. A start carrying
 * "sensor_state_change" registers the listener.
 */
package itop.mobile.xsimplenote.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.util.AppContexts;
import itop.mobile.xsimplenote.util.AppUtils;

import java.util.List;

/**
 * <p>Title: SensorService.java</p>
 * <p>Description: 摇一摇功能.</p>
 */
public class SensorService extends Service {
	private SensorManager sensorManager = null;
	
	private SensorListener sensorListener = null;
	
	/**
	 * Set by a state 1 that arrives while idle; a later state 0 fires the action only if this is
	 * still true.
	 */
	private boolean isShaking = false;
	
	/**
	 * Makes only the first state 1 of a gesture mark shaking; state 0 makes the service idle
	 * again.
	 */
	private boolean isIdle = true;
	
	/**
	 * Stops registerSensor from adding a second listener; unregisterSensor clears it.
	 */
	private boolean isRegisted = false;
	
	/**
	 * Set when no accelerometer exists, which stops onDestroy from restarting the service.
	 */
	private boolean isNoAccelerometer = false;
	
	private BroadcastReceiver screenStateListener;
	
	/**
	 * Moving backward along Z axis.
	 */
	private boolean isZBackward = false;
	
	/**
	 * Moving forward along Z axis.
	 */
	private boolean isZForward = false;
	
	// 正向起点时的Z轴分量
	private float zerodValueZInitial = 0.0F;
	
	// Z轴分量的上限
	private int upperZ = 0;
	
	// Z轴正向起点的检测阀值
	private int startThreshold = 0;
	
	// Z轴分量的下限
	private int lowerZ = 0;
	
	private int downThreshold = 0;
	
	private int upThreshold = 0;
	
	// X或Y轴分量过大后暂停检测的计数
	private int zPauseCount = 0;
	
	/**
	 * Raised when X or Y goes beyond ±18; the next two in-range readings are skipped, and the
	 * second of them clears it.
	 */
	private boolean isZPauseAppeared = false;
	
	// Z轴分量的求和
	private int zSum = 0;
	
	// 正在对Z轴分量求和
	private boolean isZFullFilled = false;
	
	private int zHostMoveCount = 0;
	
	/**
	 * Defines the stride detection numbers moving backward.
	 */
	private int zBackwardCount = 0;
	
	// 当前的检测阶段
	private int zForwardPhase = 0;
	
	/**
	 * The receiver is created here but only registered in onCreate and unregistered in onDestroy.
	 */
	public SensorService() {
		screenStateListener = new ScreenStateReceiver(SensorService.this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is start-only and returns no binder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		IntentFilter filter = new  IntentFilter();     
	    filter.addAction("android.intent.action.SCREEN_ON");
	    filter.addAction("android.intent.action.SCREEN_OFF");
	    // Maximum priority asks for the screen on/off broadcasts ahead of lower-priority
	    // receivers.
	    filter.setPriority(Integer.MAX_VALUE);
		
		registerReceiver(screenStateListener, filter);
	}
	
	@Override
	public void onDestroy() {
		System.out.println("seron onDestroy");
		super.onDestroy();
		
		// Releases the accelerometer listener so readings stop arriving once the service is torn
		// down.
		unregisterSensor();
		
		unregisterReceiver(screenStateListener);
		
		// Restarts itself with "sensor_state_change", so destroying the service brings shake
		// detection straight back, unless no accelerometer was found.
		if (!isNoAccelerometer) {
			Intent sensorService = new Intent(this, SensorService.class);
			sensorService.putExtra("sensor_state_change", true);
			startService(sensorService);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// While the app reports itself running, every start request is ignored, shake states
		// included.
		if (AppState.isRunning) {
			return;
		}

		// A null intent carries no command, so nothing happens.
		if (intent == null) {
			return;
		}

		// A start without either extra has nothing to do here and stops the service.
		if (!intent.hasExtra("sensor_state_change") 
				&& !intent.hasExtra("sensor_state")) {
			stopSelf();
			return;
		}

		// When both extras are present, "sensor_state_change" wins and the state is not read.
		if (intent.hasExtra("sensor_state_change")) {
			registerSensor();
		} else if (intent.hasExtra("sensor_state")) {
			// A missing value reads as -1, which matches neither state and is ignored.
			int state = intent.getIntExtra("sensor_state", -1);
			// State 0 ends a gesture: a state 1 set isShaking before, so the pair 1 then 0 fires
			// triggerAction once; a 0 with no 1 before it only resets.
			if (state == 0) {
				if (isOverturnEnabled() && isShaking) {
					// 执行相应的功能
					triggerAction();
				}

				isShaking = false;
				isIdle = true;
			} else if (state == 1) {
				// 正在摇动手机
				if (isIdle) {
					isIdle = false;
					isShaking = true;
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The flags argument is passed through and redelivery of the start intent is requested.
		super.onStartCommand(intent, flags, startId);
		// super.onStartCommand is what calls onStart; START_REDELIVER_INTENT asks the system to
		// restart a killed service and deliver the start intent again.
		return Service.START_REDELIVER_INTENT;
	}

	/**
	 * Registers the listener on the first accelerometer in the full sensor list at normal delay;
	 * once registered, further calls return at once.
	 */
	final void registerSensor() {
		if (isRegisted) {
			return;
		}
		
		if (null == sensorManager) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		
		// A fresh listener is made on each attempt and replaces the one that unregisterSensor
		// would remove.
		sensorListener = new SensorListener(SensorService.this);
		
		List<Sensor> listSensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
		// A null or empty list returns without setting isRegisted, so a later start can try again.
		if (null == listSensor || listSensor.isEmpty()) {
			return;
		}
		
		Sensor aSensor = null;
		
		for (int i = 0; i < listSensor.size(); i++) {
			if (listSensor.get(i).getType() == Sensor.TYPE_ACCELEROMETER) {
				aSensor = listSensor.get(i);
				break;
			}
		}
		
		if (null != aSensor) {
			sensorManager.registerListener(sensorListener, aSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			// With no accelerometer the service stops, and isNoAccelerometer stops onDestroy from
			// starting it again.
			isNoAccelerometer = true;
			stopSelf();
		}
		
		isRegisted = true;
	}
	
	/**
	 * Clears the flag first, so the next registerSensor call registers again.
	 */
	final void unregisterSensor() {
		isRegisted = false;
		if (null != sensorManager && null != sensorListener) {
			sensorManager.unregisterListener(sensorListener);
		}
	}
	
	/**
	 * 触发相应的功能
	 */
	private void triggerAction() {
		// 重置相应的标志位
		isZForward = false;
		isZBackward = false;
		
		// While AppContexts.applicationContext is set, only a toast is shown and no screen opens.
		if (AppContexts.applicationContext != null) {
			AppUtils.showToast(
					getString(R.string.alk_curr_not_turn), 
					SensorService.this);
			return;
		}
		
		Intent overturnIntent = createTargetIntent();
		if (null == overturnIntent) {
			return;
		}
		
		// NEW_TASK is needed to start an activity from a service; CLEAR_TOP clears any activities
		// above an existing instance, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
		overturnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		overturnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		overturnIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(overturnIntent);
	}
	
	
	/**
	 * 通过翻转配置界面的选择动态获取翻转启动的界面的Intent
	 * @return
	 */
	private Intent createTargetIntent() {
		// A digits-only overturnAppName opens EJ_NewNoteActivity with "shortcut" true for every
		// number, since case 1 and default build the same intent. Any other text, or no settings
		// at all, opens AlkMainActivity.
		EJ_SettingInfo tmpSettingInfo = ValritorApplication.getInstance().getSettingInfo();
		Intent turnIntent = null;
		if (null != tmpSettingInfo) {
			if (TextUtils.isDigitsOnly(tmpSettingInfo.overturnAppName)) {
				int nModel = Integer.valueOf(tmpSettingInfo.overturnAppName);
				System.out.println("nModel = " + nModel);

				switch (nModel) {
				case 1:
					turnIntent = new Intent(SensorService.this, EJ_NewNoteActivity.class);
					turnIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					turnIntent.putExtra("shortcut", true);
					break;
				default:
					turnIntent = new Intent(SensorService.this, EJ_NewNoteActivity.class);
					turnIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					turnIntent.putExtra("shortcut", true);
					break;
				}
			} else {
				turnIntent = new Intent(SensorService.this, AlkMainActivity.class);
			}
		} else {
			turnIntent = new Intent(SensorService.this, AlkMainActivity.class);
		}
		
		return turnIntent;
	}
	
	/**
	 * 发送显示模块列表的广播
	 */
	private void showModelList() {
		sendBroadcast(new Intent("list_show_model"));
	}
	
	/**
	 * Missing settings count as overturn disabled.
	 */
	private boolean isOverturnEnabled() {
		EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
		if (null == settings) {
			return false;
		}
		
		return Boolean.valueOf(settings.overturnOpenFlag);
	}
	
	/**
	 * Receives sensor readings and routes each accelerometer reading to the short or long
	 * detector. It reports back by starting the service with a "sensor_state" extra.
	 */
	class SensorListener implements SensorEventListener {
		private Context context = null;
		
		public SensorListener(Context context) {
			this.context = context;
		}
		
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			//DO NOTHING
		}

		@Override
		public void onSensorChanged(SensorEvent ev) {
			if (null == ev) {
				return;
			}
			
			int sensorType = ev.sensor.getType();
			if (!(sensorType == Sensor.TYPE_ACCELEROMETER)) {
				return;
			}
			
			// Settings are reread on every reading, so accuracy or speed changes apply without
			// registering again.
			loadThresholds();
			
			// Speed 0 selects the short gesture and 1 the long one; any other stored value means
			// no detection.
			if (getSpeedIndex() == 0) {
				detectShortGesture(ev);
			} else if (getSpeedIndex() == 1) {
				detectLongGesture(ev);
			}
		}
		
		/**
		 * 短摇的手势算法
		 * @param ev
		 */
		private void detectShortGesture(SensorEvent ev) {
			// 获取三个轴的加速度分量
			float[] rstValues = ev.values;
			if (null == rstValues) {
				return;
			}

			// Indices 0, 1 and 2 of the reading hold the X, Y and Z accelerations in m/s².
			float valueX = rstValues[SensorManager.DATA_X];
			float valueY = rstValues[SensorManager.DATA_Y];
			float valueZ = rstValues[SensorManager.DATA_Z];
			
			// Z outside lowerZ to upperZ cancels direction flags and any running sum but keeps
			// zForwardPhase.
			if (valueZ > SensorService.this.upperZ 
					|| valueZ < SensorService.this.lowerZ) {
				SensorService.this.isZForward = false;
				SensorService.this.isZBackward = false;
				SensorService.this.isZFullFilled = false;
			} else if (valueX > 18.0F || valueX < -18.0F
					|| valueY > 18.0F || valueY < -18.0F) {
				// X或Y轴分量过大时暂停检测
				SensorService.this.isZForward = false;
				SensorService.this.isZBackward = false;
				SensorService.this.isZFullFilled = false;
				SensorService.this.zPauseCount = 0;
				SensorService.this.isZPauseAppeared = true;
			} else {
				// The pause lasts two in-range readings: the first raises zPauseCount to 1, the
				// second reaches 2 and clears the pause, and neither is used for detection.
				if (SensorService.this.isZPauseAppeared) {
					SensorService.this.zPauseCount++;
					if (SensorService.this.zPauseCount == 2) {
						SensorService.this.isZPauseAppeared = false;
						SensorService.this.zPauseCount = 0;
					}
				} else {
					// zForwardPhase runs 0 idle, 1 forward start seen, 2 and 3 collecting, and 4
					// averaged and waiting for Z to come back. A reading at or above
					// startThreshold starts phase 1, and isZForward keeps later high readings from
					// restarting it.
					if (!SensorService.this.isZForward
							&& valueZ >= SensorService.this.startThreshold) {
						SensorService.this.zerodValueZInitial = valueZ;
						SensorService.this.isZForward = true;
						SensorService.this.zForwardPhase = 1;
					}
					
					// 首先判断Z轴分量是否向后回滚
					if (SensorService.this.isZForward && SensorService.this.zForwardPhase == 1 
							&& !SensorService.this.isZFullFilled
							&& valueZ < 0.0F
							&& valueX < 3.0F) {
						// 进入求和阶段
						SensorService.this.zForwardPhase = 2;
						SensorService.this.isZFullFilled = true;
						zSum = 0;
					}
					
					// Summing begins on the same negative reading that entered phase 2, which is
					// the first of three samples. Phases 2 and 3 add a sample and return; phase 4
					// adds the third and averages.
					if (SensorService.this.isZFullFilled) {
						// 在判断满足Z轴向后回滚的下限以后，然后还需要叠加访问，以判断
						// 是否出现真实的向后回滚
						if (SensorService.this.zForwardPhase >= 2
								&& SensorService.this.zForwardPhase <= 4) {
							if (SensorService.this.zForwardPhase == 2 || 
									SensorService.this.zForwardPhase == 3) {
								// The cast truncates toward zero, so -5.9 adds -5.
								zSum += (int) valueZ;
								SensorService.this.zForwardPhase++;
								return;
							} else {
								zSum += (int) valueZ;
								SensorService.this.isZFullFilled = false;
								// Integer division: samples -6.4, -5.2 and -7.8 add as -6, -5 and
								// -7 to make -18, and -18 / 3 = -6 passes the -5 test.
								zSum = zSum / 3;
								
								if (zSum <= -5) {
									// 平均值不大于-5时认为出现了向后回滚
									zSum = 0;
									
									// Phase stays 4, so this same reading also reaches the return
									// check below and counts as the first of the eight allowed.
									SensorService.this.isZBackward = true;
									SensorService.this.zBackwardCount = 0;
									
									// 执行相应操作
									Intent shakeIntent = new Intent(context, SensorService.class);
									shakeIntent.putExtra("sensor_state", 1);
									// Tells onStart a backward swing happened; onStart marks
									// shaking if the service is idle.
									context.startService(shakeIntent);

									if (isOverturnEnabled()) {
										Vibrator vibrator = (Vibrator) 
										context.getSystemService(Context.VIBRATOR_SERVICE);
										// Wait 0 ms then vibrate 50 ms; repeat -1 plays it once.
										long [] pattern = {0, 50};
										vibrator.vibrate(pattern, -1);
									}
								} else {
									// 重置先前的标志位
									SensorService.this.isZForward = false;
									SensorService.this.isZBackward = false;
									
									zSum = 0;
									SensorService.this.zForwardPhase = 0;
									return; // 当检测到没有正常Z轴向后回滚时，直接返回，不进行后序的检测
								}
							}
						}
					}
					
					// After a backward swing, a reading at or above startThreshold ends the
					// gesture with state 0. Otherwise, the eighth reading without one abandons the
					// gesture and the service is not told.
					if (SensorService.this.isZBackward && SensorService.this.zForwardPhase == 4) {
						zBackwardCount++;
						if (valueZ >= SensorService.this.startThreshold) {
							SensorService.this.isZForward = false;
							SensorService.this.isZBackward = false;
							SensorService.this.zForwardPhase = 0;

							// 回到接近与正向的值，则直接结束当前的整个位移过程
							Intent shakeIntent = new Intent(context, SensorService.class);
							// State 0 makes onStart run triggerAction when overturn is enabled and
							// a state 1 was seen.
							shakeIntent.putExtra("sensor_state", 0);
							context.startService(shakeIntent);
						} else if (SensorService.this.zBackwardCount == 8) {
							SensorService.this.zBackwardCount = 0;
							
							// 否则要清空标志位
							SensorService.this.isZForward = false;
							SensorService.this.isZBackward = false;
							
							SensorService.this.zForwardPhase = 0;
						}	
					}
				}
			}
		}
		
		/**
		 * 长摇的手势算法
		 * @param ev
		 */
		private void detectLongGesture(SensorEvent ev) {
			// 获取三个轴的加速度分量
			float[] rstValues = ev.values;
			if (null == rstValues) {
				return;
			}

			float valueX = rstValues[SensorManager.DATA_X];
			float valueY = rstValues[SensorManager.DATA_Y];
			float valueZ = rstValues[SensorManager.DATA_Z];
			
			if (valueZ > SensorService.this.upperZ 
					|| valueZ < SensorService.this.lowerZ) {
				SensorService.this.isZForward = false;
				SensorService.this.isZBackward = false;
				SensorService.this.isZFullFilled = false;
			} else if (valueX > 18.0F || valueX < -18.0F
					|| valueY > 18.0F || valueY < -18.0F) {
				// X或Y轴分量过大时暂停检测
				SensorService.this.isZForward = false;
				SensorService.this.isZBackward = false;
				SensorService.this.isZFullFilled = false;
				SensorService.this.zPauseCount = 0;
				SensorService.this.isZPauseAppeared = true;
			} else {
				if (SensorService.this.isZPauseAppeared) {
					SensorService.this.zPauseCount++;
					if (SensorService.this.zPauseCount == 2) {
						SensorService.this.isZPauseAppeared = false;
						SensorService.this.zPauseCount = 0;
					}
				} else {
					// Same machine as the short gesture, stretched: phases 2 to 8 each add a
					// sample and return, phase 9 adds the eighth and averages, and the return must
					// come within 26 readings.
					if (!SensorService.this.isZForward
							&& valueZ >= SensorService.this.startThreshold) {
						SensorService.this.zerodValueZInitial = valueZ;
						SensorService.this.isZForward = true;
						SensorService.this.zForwardPhase = 1;
					}
					
					// 首先判断Z轴分量是否向后回滚
					if (SensorService.this.isZForward && SensorService.this.zForwardPhase == 1 
							&& !SensorService.this.isZFullFilled
							&& valueZ < 0.0F
							&& valueX < 3.0F) {
						// 进入求和阶段
						SensorService.this.zForwardPhase = 2;
						SensorService.this.isZFullFilled = true;
						zSum = 0;
					}
					
					if (SensorService.this.isZFullFilled) {
						// 在判断满足Z轴向后回滚的下限以后，然后还需要叠加访问，以判断
						// 是否出现真实的向后回滚
						if (SensorService.this.zForwardPhase >= 2
								&& SensorService.this.zForwardPhase <= 9) {
							if (SensorService.this.zForwardPhase >= 2 
									&& SensorService.this.zForwardPhase <= 8) {
								zSum += (int) valueZ;
								SensorService.this.zForwardPhase++;
								return;
							} else {
								zSum += (int) valueZ;
								SensorService.this.isZFullFilled = false;
								// Eight truncated samples are averaged with integer division; for
								// example, a sum of -44 gives -5, which still counts as backward.
								zSum = zSum / 8;
								
								if (zSum <= -5) {
									// 平均值不大于-5时认为出现了向后回滚
									zSum = 0;
									
									SensorService.this.isZBackward = true;
									SensorService.this.zBackwardCount = 0;
									
									// 执行相应操作
									Intent shakeIntent = new Intent(context, SensorService.class);
									shakeIntent.putExtra("sensor_state", 1);
									context.startService(shakeIntent);

									if (isOverturnEnabled()) {
										Vibrator vibrator = (Vibrator) 
										context.getSystemService(Context.VIBRATOR_SERVICE);
										long [] pattern = {0, 50};
										vibrator.vibrate(pattern, -1);
									}
								} else {
									// 重置先前的标志位
									SensorService.this.isZForward = false;
									SensorService.this.isZBackward = false;
									
									zSum = 0;
									SensorService.this.zForwardPhase = 0;
									return; // 当检测到没有正常Z轴向后回滚时，直接返回，不进行后序的检测
								}
							}
						}
					}
					
					// Phase 9 is the waiting phase here, matching the phase where summing ended.
					if (SensorService.this.isZBackward && SensorService.this.zForwardPhase == 9) {
						zBackwardCount++;
						if (valueZ >= SensorService.this.startThreshold) {
							SensorService.this.isZForward = false;
							SensorService.this.isZBackward = false;
							SensorService.this.zForwardPhase = 0;

							// 回到接近与正向的值，则直接结束当前的整个位移过程
							Intent shakeIntent = new Intent(context, SensorService.class);
							shakeIntent.putExtra("sensor_state", 0);
							context.startService(shakeIntent);
						} else if (SensorService.this.zBackwardCount == 26) {
							SensorService.this.zBackwardCount = 0;
							
							// 否则要清空标志位
							SensorService.this.isZForward = false;
							SensorService.this.isZBackward = false;
							
							SensorService.this.zForwardPhase = 0;
						}	
					}
				}
			}
		}
		
		/**
		 * Reloads the Z band and start threshold for the stored accuracy index; an index outside 0
		 * to 2, or no settings, keeps the values set before.
		 */
		private void loadThresholds() {
			EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
			if (null == settings) {
				return;
			}
			
			int accuracyIndex = settings.accuracyIndex;
			// Index 0 gives the widest band (±22) with the lowest start of 5; index 2 narrows the
			// band to 12 above and -16 below, with a start of 7.
			if (accuracyIndex == 0) {
	    		upperZ = 22;
	    		startThreshold = 5;
	    		lowerZ = -22;
		    	downThreshold = -7;
		    	upThreshold = 0;
			} else if (accuracyIndex == 1) {
	    		upperZ = 20;
	    		startThreshold = 7;
	    		lowerZ = -20;
		    	downThreshold = -9;
		    	upThreshold = 0;
			} else if (accuracyIndex == 2) {
	    		upperZ = 12;
	    		startThreshold = 7;
	    		lowerZ = -16;
		    	downThreshold = -9;
		    	upThreshold = 0;
			}
		}
		
		/**
		 * 获取当前翻转的速度
		 * @return 0: 短摇
		 * 		   1: 长摇
		 */
		private int getSpeedIndex() {
			EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
			// With no settings, the short gesture is used.
			if (null == settings) {
				return 0;
			}
			
			return settings.speedIndex;
		}
	}
}
