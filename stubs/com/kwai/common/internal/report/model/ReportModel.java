package com.kwai.common.internal.report.model;

/** Stand-in for the AllIn SDK's role report (the AllIn SDK can't be had here). */
public class ReportModel {
    public static final class ROLE {
        public static final class STATE {
            public static final int LEVEL = 2;
        }
    }

    private int reportType;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String roleLevel;

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        return "ReportModel{reportType=" + reportType + ", serverName=" + serverName + ", serverId=" + serverId
                + ", roleName=" + roleName + ", roleId=" + roleId + ", roleLevel=" + roleLevel + "}";
    }
}
