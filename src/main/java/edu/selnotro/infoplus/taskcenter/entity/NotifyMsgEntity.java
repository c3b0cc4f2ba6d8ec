/*
 * Serializable message that carries a list of tasks to add, a list of tasks to delete, and a flag
 * asking for a forced refresh.
 */
package edu.selnotro.infoplus.taskcenter.entity;

import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;

import java.io.Serializable;
import java.util.List;

public class NotifyMsgEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both lists stay null until their setters run, so readers must handle null.
	 */
	private List<TaskPo> listAdd,listDelete;
	private boolean isForceRefresh;
	
	public List<TaskPo> getListAdd() {
		return listAdd;
	}
	public void setListAdd(List<TaskPo> listAdd) {
		this.listAdd = listAdd;
	}
	public List<TaskPo> getListDelete() {
		return listDelete;
	}
	public void setListDelete(List<TaskPo> listDelete) {
		this.listDelete = listDelete;
	}
	
	public boolean isForceRefresh() {
		return isForceRefresh;
	}
	
	public void setIsForceRefresh(boolean isForceRefresh) {
		this.isForceRefresh = isForceRefresh;
	}
}
