/*
 * Reports the platform this build targets as the fixed string "neoforge", with no runtime check.
 */
package architectury_inject_cobblemonmorepcinfo_common_97b79a852cc54f7eb08c093f8b38d0b8_37bbf76d97e61a1035e3ed85a8b2a36eae7516b19170edb7550ef4739cef9b75cobblemonmorepcinfocommon110devjar;

public final class PlatformMethods {
	public static String getCurrentTarget() {
		return "neoforge";
	}
}
