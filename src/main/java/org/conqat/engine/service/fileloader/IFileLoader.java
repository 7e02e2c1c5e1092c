package org.conqat.engine.service.fileloader;

import java.io.File;
import java.io.IOException;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.distribution.ILockProvider;

/** Loads a kind of file into the storage. */
public interface IFileLoader {

	/** Whether the file is of this loader's kind. */
	boolean canLoad(File file);

	/** Loads the file and returns what was loaded. */
	String loadFile(File file, IndexLayer indexLayer, ILockProvider lockProvider) throws IOException;
}
