package edu.selnotro.infoplus.taskcenter.bean
