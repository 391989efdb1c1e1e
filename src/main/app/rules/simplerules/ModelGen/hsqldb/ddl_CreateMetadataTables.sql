/* Metadata tables of the repository. */

/* models and their families (Family.OID > 0; 0 means no family) */
CREATE TABLE Model (
	OID int identity primary key,
	name varchar not null,
	shortname varchar not null,
	familyOID int default 0,
	isAncestor boolean default false
);
CREATE TABLE Family (
	OID int primary key,
	modelOID int
);

/* the super model */
CREATE TABLE MSM_Construct (
	OID int identity primary key,
	name varchar not null,
	isLexical boolean default false
);
CREATE TABLE MSM_Property (
	OID int identity primary key,
	name varchar not null,
	type varchar,
	default varchar,
	constructOID int,
	foreign key (constructOID) references MSM_Construct(OID)
);
CREATE TABLE MSM_Reference (
	OID int identity primary key,
	name varchar not null,
	type varchar,
	targetConstructOID int,
	ownerConstructOID int,
	foreign key (targetConstructOID) references MSM_Construct(OID),
	foreign key (ownerConstructOID) references MSM_Construct(OID)
);
CREATE TABLE MSM_Dependency (
	parent int,
	child int,
	foreign key (parent) references MSM_Construct(OID),
	foreign key (child) references MSM_Construct(OID)
);
CREATE TABLE MSM_SkolemFunction (
	OID int identity primary key,
	name varchar not null,
	constructOID int
);
CREATE TABLE MSM_SkolemFunctionArgument (
	OID int identity primary key,
	name varchar not null,
	functionOID int,
	type varchar,
	sourceConstructOID int
);
CREATE TABLE MSM_CARSET (
	OID int primary key,
	NAME varchar,
	CONSTRUCTOID int
);
CREATE TABLE MSM_CAR (
	OID int primary key,
	REFERENCEOID int,
	CARSETOID int
);

/* constructs, properties and references of the models */
CREATE TABLE MM_Construct (
	OID int identity primary key,
	name varchar not null,
	modelOID int,
	modelName varchar,
	signature varchar,
	bonds varchar,
	isLexical boolean default false
);
CREATE TABLE MM_Property (
	OID int identity primary key,
	constructOID int,
	name varchar not null,
	type varchar
);
CREATE TABLE MM_Reference (
	OID int identity primary key,
	ownerConstructOID int,
	name varchar not null,
	type varchar,
	targetConstructOID int
);
CREATE TABLE MM_SkolemFunction (
	OID int identity primary key,
	name varchar not null,
	constructOID int
);
CREATE TABLE MM_SkolemFunctionArgument (
	OID int identity primary key,
	name varchar not null,
	functionOID int,
	type varchar,
	sourceConstructOID int
);

/* mappings of the model constructs, properties and references onto the super model */
CREATE TABLE Mapping_MC_SMC (
	constructOID_M int,
	constructOID_SM int
);
CREATE TABLE Mapping_MP_SMP (
	propertyOID_M int,
	propertyOID_SM int
);
CREATE TABLE Mapping_MR_SMR (
	referenceOID_M int,
	referenceOID_SM int
);

/* schemes and instances (column order is relied on by positional INSERTs) */
CREATE TABLE Scheme (
	OID int primary key,
	name varchar,
	modelOID int
);
CREATE TABLE SchemeSM (
	OID int primary key,
	name varchar,
	modelOID int,
	description varchar,
	sourceSchemeOID int
);
CREATE TABLE InstanceSM (
	OID int primary key,
	name varchar,
	schemeOID int
);
CREATE TABLE Instance (
	OID int primary key,
	name varchar,
	schemeOID int
);
