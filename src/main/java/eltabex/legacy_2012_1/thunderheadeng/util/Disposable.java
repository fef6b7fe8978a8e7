package eltabex.legacy_2012_1.thunderheadeng.util;

/** A resource shared by reference count: released by its last holder. */
public interface Disposable {
	void acquire();

	void release();
}
