package org.conqat.engine.persistence.distribution;

import java.util.concurrent.locks.Lock;

/** Gives locks shared by every node of the cluster. */
public interface ILockProvider {

	/** Returns the lock of that name. */
	Lock getLock(String name);
}
