package allrun.drawing.geometry;

public final class R {
    public final static class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
    public final static class drawable {
        public static final int ic_launcher = 0x7f0202bf;
    }
    public final static class string {
		public static final int app_name = 0x7f070000;
    }
}
