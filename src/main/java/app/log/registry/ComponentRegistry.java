/*
 * Exposes registered objects as a map from class to int-keyed SparseArray.
 */
package app.log.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface ComponentRegistry {

    HashMap<Class, SparseArray<Object>> getRegistry();
}
