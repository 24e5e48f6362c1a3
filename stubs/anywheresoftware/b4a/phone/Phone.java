// Stand-in for the Basic-for-Android runtime's phone sensors, over Android's SensorManager.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import anywheresoftware.b4a.BA;

public class Phone {
	/** Raises <event>_SensorChanged(values) on each reading of its sensor type. */
	public static class PhoneSensors implements SensorEventListener {
		public static final int TYPE_ORIENTATION = Sensor.TYPE_ORIENTATION;
		public static final int TYPE_MAGNETIC_FIELD = Sensor.TYPE_MAGNETIC_FIELD;
		int type;
		BA ba;
		String event;

		public void Initialize(int type) {
			this.type = type;
		}

		public void StartListening(BA ba, String event) {
			this.ba = ba;
			this.event = event;
			SensorManager sm = manager(ba);
			// Unlike the runtime's StartListening, which returns False for a sensor that the
			// device lacks, this one returns nothing and drops the result of registerListener.
			sm.registerListener(this, sm.getDefaultSensor(type), SensorManager.SENSOR_DELAY_NORMAL);
		}

		public void StopListening(BA ba) {
			manager(ba).unregisterListener(this);
		}

		@Override
		public void onSensorChanged(SensorEvent e) {
			ba.raiseEvent(this, event + "_sensorchanged", (Object) e.values.clone());
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		private static SensorManager manager(BA ba) {
			return (SensorManager) ba.context.getSystemService(Context.SENSOR_SERVICE);
		}
	}

	/** Raises <event>_AccelerometerChanged(x, y, z) on each accelerometer reading. */
	public static class PhoneAccelerometer extends PhoneSensors {
		public PhoneAccelerometer() {
			type = Sensor.TYPE_ACCELEROMETER;
		}

		@Override
		public void onSensorChanged(SensorEvent e) {
			ba.raiseEvent(this, event + "_accelerometerchanged", e.values[0], e.values[1], e.values[2]);
		}
	}
}
