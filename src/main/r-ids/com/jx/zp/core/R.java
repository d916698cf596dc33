package com.jx.zp.core;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static int nav_back = 0x7f0801b5;
	}

	public static final class id {
		private id() {
		}

		public static int _password = 0x7f090072;
		public static int _username = 0x7f090092;
		public static int loginAndBindWx = 0x7f090344;
		public static int nav_left = 0x7f0903fa;
		public static int nav_right = 0x7f0903fd;
		public static int nav_title = 0x7f090403;
	}

	public static final class layout {
		private layout() {
		}

		public static int activity_loginandbindwx = 0x7f0c003b;
	}
}
