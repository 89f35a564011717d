/*
 * Singleton registry of services shared between modules, plus a static loader that builds module
 * classes by name. Services live in one instance map guarded by synchronized methods. Loaded
 * modules live in a static map keyed by full class name, so a name that loaded successfully is
 * never created or started again.
 */
package com.bellenor.clover.framework.internal;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 模块管理器，负责模块间服务的注册与取消注册，以及各个快速模块的加载
 * 需要加载其他模块的时候调用{@link #loadModule(String)}
 */
public final class ModuleManager {

	private volatile static ModuleManager instance;
	
	private HashMap<String, Object> services;
	
	// 防止重复加载模块，储存所有已经加载的模块
	private static HashMap<String, IApplicationLike> loadedModules = new HashMap<>();
	
	private ModuleManager() {
		// 注册的公共服务
		services = new HashMap<>();
	}
	
	public static ModuleManager getInstance() {
		if (instance == null) {
			synchronized (ModuleManager.class) {
				if (instance == null) {
					instance = new ModuleManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 将服务接口注册到manager中
	 * @param tag 服务的唯一标识
	 * @param service 服务的实体类
	 */
	@SuppressWarnings("WeakerAccess")
	public synchronized void register(@Nullable String tag, @Nullable Object service) {
		// Null or empty tags and null services are ignored; registering an existing tag replaces
		// the earlier service.
		if (!TextUtils.isEmpty(tag) && service != null) {
			services.put(tag, service);
		}
	}
	
	/**
	 * 根据服务接口的名称获取服务，如果没有就返回空
	 * 
	 * @param targetClass 服务对应的接口类
	 * @return 接口的实现类
	 */
	@SuppressWarnings({"unchecked", "WeakerAccess"})
	@Nullable
    public synchronized  <T> T get(@Nullable Class<T> targetClass) {
		if (targetClass == null) {
			return null;
		} else {
			// Lookup uses the class's simple name, so a service is only found if it was registered
			// under that name, e.g. register("IUserService", impl) pairs with
			// get(IUserService.class).
			return (T) services.get(targetClass.getSimpleName());
		}
	}
	
	/**
	 * 用于注销服务
	 * @param tag 服务注册的标识符
	 */
	@SuppressWarnings("WeakerAccess")
	public synchronized void unregister(@Nullable String tag) {
		if (!TextUtils.isEmpty(tag)) {
			services.remove(tag);
		}
	}

	/**
	 * 启动一个模块，检查模块是否有效，以及是否已经被加载
	 * @param moduleName 模块类的完整类名
	 */
	@SuppressWarnings({"ConstantConditions", "unchecked"})
	public static void loadModule(@Nullable String moduleName) {
		if (!TextUtils.isEmpty(moduleName) && !loadedModules.keySet().contains(moduleName)) {
			try {
				Class<?> moduleClass = Class.forName(moduleName);
				IApplicationLike aLike = (IApplicationLike) moduleClass.newInstance();
				// onCreate runs before the module is recorded, so if it throws, the name stays
				// absent and a later call tries again; failures in lookup, construction or the
				// cast are only printed.
				aLike.onCreate();
				loadedModules.put(moduleName, aLike);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
