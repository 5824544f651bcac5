/*
 * Plain holder for one banner's fields, all public and set directly.
 */
package hk.lorvodex.uninstall;

class Banner 
{
		public String title;
		public String type;
		public String banner;
		public String banner_url;
		public boolean is_local_banner;
		public String campaign;
		public String pkey;
		public String pic;
}
