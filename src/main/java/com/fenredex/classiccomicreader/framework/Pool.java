/*
 * Recycles objects in last-in, first-out order: newObject takes the most recently freed one. free
 * drops objects beyond maxSize for the garbage collector.
 */
package com.fenredex.classiccomicreader.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps up to maxSize freed objects for reuse, so that input events are not allocated on every
 * touch or key.
 */
public class Pool<T> 
{
	public interface PoolObjectFactory<T> 
	{
		public T createObject();
	}

	private final List<T> freeObjects;
	private final PoolObjectFactory<T> factory;
	private final int maxSize;

	public Pool(PoolObjectFactory<T> factory, int maxSize) 
	{
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	/**
	 * Hands back a freed object when there is one, else a new one from the factory.
	 */
	public T newObject() 
	{
		if (freeObjects.isEmpty())
			return factory.createObject();
		// Removing from the end avoids shifting the list.
		return freeObjects.remove(freeObjects.size() - 1);
	}

	public void free(T object) 
	{
		// Reused objects keep their old field values, so callers must set every field they read.
		if (freeObjects.size() < maxSize)
			freeObjects.add(object);
	}
}
