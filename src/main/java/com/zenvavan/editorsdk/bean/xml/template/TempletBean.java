/*
 * Root holder for one template: five string attributes that start null, and four nested beans
 * created up front. Because of that, the ResourceBean, PageDefaultBean, PageStyleBean and
 * EbookBean getters return a usable object without any set call. The nested beans are handed out
 * by reference, so callers can fill them in place rather than through the setters.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class TempletBean {
	
	/**
	 * The text attributes have no defaults; each one reads as null until its setter runs.
	 */
	private String vid = null;
	private String product = null;
	private String title = null;
	private String pdfhint = null;
	private String sharetitle = null;
	
	private ResourceBean resourceBean = new ResourceBean();
	private PageDefaultBean pageDefaultBean = new PageDefaultBean();
	private PageStyleBean pageStyleBean = new PageStyleBean();
	private EbookBean ebookBean = new EbookBean();
	
	public TempletBean() {
	}

	public EbookBean getEbookBean() {
		return ebookBean;
	}

	public PageDefaultBean getPageDefaultBean() {
		return pageDefaultBean;
	}

	public PageStyleBean getPageStyleBean() {
		return pageStyleBean;
	}

	public String getPdfhint() {
		return pdfhint;
	}

	public String getProduct() {
		return product;
	}

	public ResourceBean getResourceBean() {
		return resourceBean;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public String getTitle() {
		return title;
	}

	public String getVid() {
		return vid;
	}

	public void setEbookBean(EbookBean ebookBean) {
		this.ebookBean = ebookBean;
	}

	public void setPageDefaultBean(PageDefaultBean pageDefaultBean) {
		this.pageDefaultBean = pageDefaultBean;
	}

	public void setPageStyleBean(PageStyleBean pageStyleBean) {
		this.pageStyleBean = pageStyleBean;
	}

	public void setPdfhint(String pdfhint) {
		this.pdfhint = pdfhint;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * Passing null here replaces the default ResourceBean, and later getResourceBean calls then
	 * return null.
	 */
	public void setResourceBean(ResourceBean resourceBean) {
		this.resourceBean = resourceBean;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
	
}
