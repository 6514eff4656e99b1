/*
 * Gives the SDK base activity the single YGSDKImpl instance when it holds none yet; otherwise it
 * returns the instance the base activity already has.
 */
package com.telnorel.shuma;

import com.mole.sdk.BaseActivity;
import com.mole.sdk.MoleSDKApi;

// 入口类
// 这个类负责创建SDK底层 （不需要修改）
public class MainActivity extends BaseActivity {
	// 这个方法重写了父类的"GetImplInst"方法，这个方法是创建SDK底层的入口， 我们重写这个方法，
	// 创建我们自己的的SDK实例,这个“YGSDKImpl”类是我们自己的实现类，继承了父类的“MoleSDKApi”类，实现了其中的方法
	// 我们在“YGSDKImpl”中实现其中的方法即可完成SDK的对接	
	@Override
	public MoleSDKApi GetImplInst() {
		// 判断父类“BaseActivity”中的实例是否为空，
		// 如果实例为空，那么获取YGSDKImpl的实例，
		// 将YGSDKImpl实例指定给了父类的实例，然后返回
		// 如果实例不为空就直接使用父类的实例，即底层中原本存在的实例
		if (super.GetImplInst() == null) {
			_impl_inst = YGSDKImpl.GetInst();
		}
		return _impl_inst;
	}
}
