package com.melnevo.ui;

import com.melnevo.ui.login.ILoginPageDecorator;

import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;

/** A login page decorator that the test servers find through ServiceLoader. */
public class TestLoginPageDecorator implements ILoginPageDecorator {

	@Override
	public LoginPageDecoration provideDecoration(SchemaAwareStorageSystem storage) {
		return new LoginPageDecoration("Lead", "Link", "https://example.org");
	}
}
