// Stand-in for the Basic-for-Android runtime: the base of the wrappers that hold an Android or Java
// object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	@SuppressWarnings("unchecked")
	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object object) {
		((AbsObjectWrapper<Object>) wrapper).object = object;
		return wrapper;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
